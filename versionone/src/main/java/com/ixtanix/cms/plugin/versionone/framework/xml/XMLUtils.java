/*
 * Parses XML text into a JDOM Document using a SAXBuilder kept per thread, with external entity
 * and external DTD loading turned off. Parse and read errors become unchecked RuntimeExceptions
 * that carry the original cause.
 */
package com.ixtanix.cms.plugin.versionone.framework.xml;

import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class XMLUtils
{

    /**
     * Each thread lazily gets its own builder on first use, so concurrent callers never share a
     * builder instance, and the features are set once per thread.
     */
    final private static ThreadLocal<SAXBuilder> threadLocalSAXBuilder = new ThreadLocal<SAXBuilder>()
    {
        protected SAXBuilder initialValue()
        {
            final SAXBuilder builder = new SAXBuilder();
            // Do not resolve external entities or DTDs from parsed input
            builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
            return builder;
        }
    };

    private static SAXBuilder getSAXBuilder()
    {
        return threadLocalSAXBuilder.get();
    }

    public static Document stringToXmlDocument( String string )
    {
        final SAXBuilder builder = getSAXBuilder();

        try
        {
            // A null string fails here in the StringReader constructor with a
            // NullPointerException, before any parsing starts.
            return builder.build( new StringReader(string) );
        }
        catch ( JDOMException e )
        {
            throw new RuntimeException( "Failed to create xml document: " + e.getMessage(), e );
        }
        catch ( IOException e )
        {
            throw new RuntimeException( "Failed to create xml document: " + e.getMessage(), e );
        }
    }

}
