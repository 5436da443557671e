/*
 * Turns a comma-separated list of branch names into an XML document of commits grouped by ticket.
 * It builds a StatisticsDocument with one Branch per name, lets the Reader fill it with each
 * branch's commits, then has the DocumentCreator convert it to a JDOM Document. Reader and creator
 * come through the setters and must be in place before getStatistics runs.
 */
package com.ixtanix.cms.plugin.github;

import com.ixtanix.cms.plugin.github.document.StatisticsDocument;
import com.ixtanix.cms.plugin.github.document.StatisticsDocumentImpl;
import com.ixtanix.cms.plugin.github.model.Branch;
import com.ixtanix.cms.plugin.github.reader.Reader;
import com.ixtanix.cms.plugin.github.writer.DocumentCreator;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jdom.Document;

/**
 * This class is for xslt function library extension.
 */
public class GitHubFunctionLibrary
{
    private static final Logger LOG = Logger.getLogger( GitHubFunctionLibrary.class.getName() );

    // -- Dependencies:

    private Reader reader;

    private DocumentCreator documentCreator;

    // -- Public XSL functions:

    /**
     * The commits of each comma-separated branch, grouped by the ticket each commit names.
     */
    public Document getStatistics( final String branchNames )
    {

        LOG.info( "getStatistics().branchNames: " + branchNames );

        final List<Branch> branches = new ArrayList<Branch>();
        // Names are not trimmed, so "master, release" asks for a branch named " release"; each
        // name's place in the list becomes its branch position.
        for ( final String branchName : Splitter.on( "," ).split( branchNames ) )
        {
            branches.add( new Branch( branchName ) );
        }

        final StatisticsDocument statisticsDocument = new StatisticsDocumentImpl( branches.toArray( new Branch[0] ) );

        // The document must be filled before it is written.
        this.reader.readBranches( statisticsDocument );

        return this.documentCreator.createDocument( statisticsDocument );
    }

    // -- Setters:

    public void setReader( final Reader value )
    {
        this.reader = value;
    }

    public void setDocumentCreator( final DocumentCreator value )
    {
        this.documentCreator = value;
    }

}
