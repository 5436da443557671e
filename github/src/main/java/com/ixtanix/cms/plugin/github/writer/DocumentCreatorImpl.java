/*
 * Converts a filled StatisticsDocument into JDOM: first a branch element per branch in request
 * order, then one ticket element per map entry in the map's iteration order. Within each ticket
 * the branch elements follow the same positions, so they pair up with the top-level list by index.
 */
package com.ixtanix.cms.plugin.github.writer;

import com.ixtanix.cms.plugin.github.document.StatisticsDocument;
import com.ixtanix.cms.plugin.github.model.Branch;
import com.ixtanix.cms.plugin.github.model.Commit;

import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Writes {@code <statistics><branches>...</branches><tickets>...</tickets></statistics>}, with a
 * branch element for every branch in each ticket, empty where the ticket has no commit there.
 */
public class DocumentCreatorImpl
    implements DocumentCreator
{

    @Override
    public Document createDocument( final StatisticsDocument statisticsDocument )
    {
        final Branch[] branches = statisticsDocument.getBranches();

        final Element branchesElement = new Element( "branches" );
        for ( final Branch branch : branches )
        {
            branchesElement.addContent( new Element( "branch" ).setAttribute( "name", branch.getName() ) );
        }

        final Element ticketsElement = new Element( "tickets" );
        for ( final Map.Entry<String, List<Commit>[]> ticket : statisticsDocument.getTickets().entrySet() )
        {
            final Element ticketElement = new Element( "ticket" ).setAttribute( "id", ticket.getKey() );
            // Expects every ticket array to hold one list per branch, as StatisticsDocumentImpl
            // creates them.
            for ( int position = 0; position < branches.length; position++ )
            {
                final Element branchElement = new Element( "branch" ).setAttribute( "name", branches[position].getName() );
                // An empty list still yields the branch element, e.g. B-00102 gives an empty
                // master branch when only release has that commit.
                for ( final Commit commit : ticket.getValue()[position] )
                {
                    // The text is the commit's trimmed full message and the id its SHA.
                    branchElement.addContent( new Element( "commit" ).setAttribute( "id", commit.getId() ).setText( commit.getMessage() ) );
                }
                ticketElement.addContent( branchElement );
            }
            ticketsElement.addContent( ticketElement );
        }

        return new Document( new Element( "statistics" ).addContent( branchesElement ).addContent( ticketsElement ) );
    }

}
