/*
 * Fills a StatisticsDocument with the commits reachable from each of its branches, read through
 * JGit from a bare local copy of the configured repository. The copy is kept in git and reused by
 * every later call, which first fetches, so branches created or deleted in the source since the
 * last read are seen. A branch missing from the copy stops the read with an
 * IllegalArgumentException; git and I/O failures become an IllegalStateException.
 */
package com.ixtanix.cms.plugin.github.reader;

import com.ixtanix.cms.plugin.github.document.StatisticsDocument;
import com.ixtanix.cms.plugin.github.model.Branch;
import com.ixtanix.cms.plugin.github.model.Commit;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Reads the branches from a git repository, given by its clone URL or path. The first read clones
 * it bare into a temporary folder; later reads fetch into that clone.
 */
public class ReaderImpl
    implements Reader
{

    /**
     * Null until the first read; assigned and refreshed only inside the synchronized cloneOrFetch.
     */
    private Git git;

    // -- Dependencies:

    private String repository;

    @Override
    public void readBranches( final StatisticsDocument document )
    {
        try
        {
            final Git clone = cloneOrFetch();
            final Branch[] branches = document.getBranches();
            for ( int position = 0; position < branches.length; position++ )
            {
                // A bare clone keeps the source's branches under refs/heads, so release resolves
                // as refs/heads/release.
                final ObjectId head = clone.getRepository().resolve( Constants.R_HEADS + branches[position].getName() );
                if ( head == null )
                {
                    // This exception is not one of the caught types, so it reaches the caller
                    // unchanged; branches at earlier positions have already been added to the
                    // document.
                    throw new IllegalArgumentException( "No branch '" + branches[position].getName() + "' in " + repository );
                }

                final List<Commit> commits = new ArrayList<Commit>();
                // Walks every commit reachable from the head, including history shared with other
                // branches, which is how one commit appears under several branches.
                for ( final RevCommit revCommit : clone.log().add( head ).call() )
                {
                    commits.add( new Commit( revCommit.getName(), revCommit.getFullMessage().trim() ) );
                }
                document.addCommits( commits, position );
            }
        }
        catch ( final IOException | GitAPIException e )
        {
            throw new IllegalStateException( "Failed to read " + repository + ": " + e.getMessage(), e );
        }
    }

    private synchronized Git cloneOrFetch()
        throws IOException, GitAPIException
    {
        if ( git == null )
        {
            git = Git.cloneRepository().setURI( repository ).setBare( true )
                .setDirectory( Files.createTempDirectory( "github-reader" ).toFile() ).call();
        }
        else
        {
            // Removes local branches that were deleted in the source.
            git.fetch().setRemoveDeletedRefs( true ).call();
        }
        return git;
    }

    // -- Setters:

    public void setRepository( final String value )
    {
        this.repository = value;
    }

}
