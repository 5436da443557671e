/*
 * Builds the repository in a temporary folder, creates the library from its Spring context with
 * github.repository pointing at it, and checks the XML for two branches, for a branch that appears
 * after an earlier read, and for an unknown branch. SHAS records every commit's SHA in creation
 * order, so assertions can name commits by index instead of by hash. All tests use the one
 * library, so they share the reader's clone.
 */
package com.ixtanix.cms.plugin.github;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs the function library from its Spring context against a repository made here: master holds
 * B-00101, D-00007 and a commit naming no ticket; release branches off after B-00101 and adds
 * B-00102.
 */
public class GitHubFunctionLibraryTest
{

    /**
     * Created before makeRepositoryAndContext runs and deleted after the whole class.
     */
    @ClassRule
    public static final TemporaryFolder FOLDER = new TemporaryFolder();

    private static ClassPathXmlApplicationContext context;

    private static GitHubFunctionLibrary library;

    private static final List<String> SHAS = new ArrayList<String>();

    @BeforeClass
    public static void makeRepositoryAndContext()
        throws Exception
    {
        // setInitialBranch fixes the name master regardless of local git defaults.
        try ( Git git = Git.init().setDirectory( FOLDER.getRoot() ).setInitialBranch( "master" ).call() )
        {
            final RevCommit first = commit( git, "B-00101 Add the login page" );
            commit( git, "Fix the crash on start, D-00007 (found by B-00101)" );
            // Names nothing the ticket pattern accepts, so it lands under the unrecognized ticket,
            // which appears as B-00000 below.
            commit( git, "Tidy the build for JIRA-12 and B-12x" );
            // release starts at the first commit, so it shares only B-00101 with master.
            git.checkout().setCreateBranch( true ).setName( "release" ).setStartPoint( first ).call();
            commit( git, "B-00102: Hotfix the release" );
        }
        // Set before the context is created and cleared in stop().
        System.setProperty( "github.repository", FOLDER.getRoot().getPath() );
        context = new ClassPathXmlApplicationContext( "META-INF/spring/github-context.xml" );
        library = context.getBean( GitHubFunctionLibrary.class );
    }

    @AfterClass
    public static void stop()
    {
        context.close();
        System.clearProperty( "github.repository" );
    }

    @Test
    public void getStatisticsGivesEachTicketsCommitsPerBranch()
    {
        final Element statistics = library.getStatistics( "master,release" ).getRootElement();

        assertEquals( 2, statistics.getChild( "branches" ).getChildren( "branch" ).size() );
        // Flattens the XML into one line per ticket, e.g. B-00102 master= release=[3:B-00102:
        // Hotfix the release], where 3 is the commit's index in SHAS.
        final StringBuilder tickets = new StringBuilder();
        for ( final Object ticket : statistics.getChild( "tickets" ).getChildren( "ticket" ) )
        {
            tickets.append( ( (Element) ticket ).getAttributeValue( "id" ) );
            for ( final Object branch : ( (Element) ticket ).getChildren( "branch" ) )
            {
                tickets.append( " " ).append( ( (Element) branch ).getAttributeValue( "name" ) ).append( "=" );
                for ( final Object commit : ( (Element) branch ).getChildren( "commit" ) )
                {
                    tickets.append( "[" ).append( SHAS.indexOf( ( (Element) commit ).getAttributeValue( "id" ) ) )
                        .append( ":" ).append( ( (Element) commit ).getText() ).append( "]" );
                }
            }
            tickets.append( "\n" );
        }
        // Tickets appear in string order; B-00101 shows index 0 under both branches because
        // release contains that very commit.
        assertEquals( "B-00000 master=[2:Tidy the build for JIRA-12 and B-12x] release=\n"
            + "B-00101 master=[0:B-00101 Add the login page] release=[0:B-00101 Add the login page]\n"
            + "B-00102 master= release=[3:B-00102: Hotfix the release]\n"
            + "D-00007 master=[1:Fix the crash on start, D-00007 (found by B-00101)] release=\n", tickets.toString() );
    }

    @Test
    public void getStatisticsFetchesWhatArrivedAfterAnEarlierRead()
        throws Exception
    {
        // Makes sure the reader has cloned already, in case this test runs first, so the next call
        // has to fetch to see feature.
        library.getStatistics( "master" );
        try ( Git git = Git.open( FOLDER.getRoot() ) )
        {
            git.checkout().setCreateBranch( true ).setName( "feature" ).setStartPoint( "master" ).call();
            commit( git, "D-00008 Fix the late bug" );
        }

        final List<?> tickets = library.getStatistics( "feature" ).getRootElement().getChild( "tickets" ).getChildren();
        // feature holds all of master's tickets plus D-00008, which sorts last, after D-00007.
        assertEquals( "D-00008", ( (Element) tickets.get( tickets.size() - 1 ) ).getAttributeValue( "id" ) );
    }

    @Test
    public void getStatisticsOfAnUnknownBranchFailsNamingIt()
    {
        try
        {
            // master is read first, then develop fails to resolve.
            library.getStatistics( "master,develop" );
            fail( "expected the unknown branch to be refused" );
        }
        catch ( final IllegalArgumentException e )
        {
            assertTrue( e.getMessage(), e.getMessage().contains( "'develop'" ) );
        }
    }

    private static RevCommit commit( final Git git, final String message )
        throws Exception
    {
        // Empty commits need no files; a fixed author and committer keep the commits independent
        // of local git settings.
        final RevCommit commit = git.commit().setMessage( message ).setAllowEmpty( true )
            .setAuthor( "Tester", "tester@example.com" ).setCommitter( "Tester", "tester@example.com" ).call();
        // Indexes: 0 B-00101, 1 D-00007, 2 the commit naming no ticket, 3 B-00102, then any later
        // commit.
        SHAS.add( commit.getName() );
        return commit;
    }

}
