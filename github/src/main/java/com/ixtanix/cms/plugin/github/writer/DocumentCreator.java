/*
 * Declares a converter that turns a filled statistics document into a JDOM document.
 */
package com.ixtanix.cms.plugin.github.writer;

import com.ixtanix.cms.plugin.github.document.StatisticsDocument;

import org.jdom.Document;

public interface DocumentCreator
{

    Document createDocument( StatisticsDocument statisticsDocument );

}
