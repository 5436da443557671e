/*
 * Collects commits per ticket per branch for one statistics run: the reader calls addCommits once
 * per branch position, and the creator reads getBranches and getTickets. Each ticket maps to an
 * array with one list per branch, created when the ticket's first commit arrives.
 */
package com.ixtanix.cms.plugin.github.document;

import com.ixtanix.cms.plugin.github.model.Branch;
import com.ixtanix.cms.plugin.github.model.Commit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Files commits under the first ticket number their message names, such as B-01234 or D-42, one
 * list per branch position; tickets are kept in sorted order.
 */
public class StatisticsDocumentImpl
    implements StatisticsDocument
{

    /**
     * One capital letter, a hyphen and digits, with word boundaries on both sides: JIRA-12 and
     * B-12x do not match, since A follows R and x follows 12 with no boundary between them.
     */
    private static final Pattern TICKET = Pattern.compile( "\\b[A-Z]-\\d+\\b" );

    private final Branch[] branches;

    /**
     * TreeMap sorts ids as strings, so B-10 comes before B-9.
     */
    private final Map<String, List<Commit>[]> tickets = new TreeMap<String, List<Commit>[]>();

    public StatisticsDocumentImpl( final Branch[] branches )
    {
        this.branches = branches;
    }

    @Override
    public void addCommits( final List<Commit> commits, final int branchPosition )
    {
        for ( final Commit commit : commits )
        {
            final Matcher matcher = TICKET.matcher( commit.getMessage() );
            // Only the first match counts: "Fix the crash on start, D-00007 (found by B-00101)"
            // goes under D-00007 alone.
            final String ticket = matcher.find() ? matcher.group() : UNRECOGNIZED_TICKET;

            List<Commit>[] commitsPerBranch = tickets.get( ticket );
            if ( commitsPerBranch == null )
            {
                commitsPerBranch = newCommitsPerBranch();
                tickets.put( ticket, commitsPerBranch );
            }
            // branchPosition must lie within the branches array; commits keep the order in which
            // they were given.
            commitsPerBranch[branchPosition].add( commit );
        }
    }

    @Override
    public Branch[] getBranches()
    {
        return branches;
    }

    @Override
    public Map<String, List<Commit>[]> getTickets()
    {
        return tickets;
    }

    @SuppressWarnings( "unchecked" )
    private List<Commit>[] newCommitsPerBranch()
    {
        // Java cannot create a generic array directly, hence the raw array and the suppressed
        // unchecked warning.
        final List<Commit>[] commitsPerBranch = new List[branches.length];
        for ( int position = 0; position < branches.length; position++ )
        {
            commitsPerBranch[position] = new ArrayList<Commit>();
        }
        return commitsPerBranch;
    }

}
