/*
 * Declares a source that fills a given statistics document with branch data.
 */
package com.ixtanix.cms.plugin.github.reader;

import com.ixtanix.cms.plugin.github.document.StatisticsDocument;

public interface Reader
{

    void readBranches( StatisticsDocument document );

}
