/*
 * Integration test that runs the library bean's lookups against an HTTP stub serving a fixed data
 * file. The stub, the Spring context and the library are static state shared by every test. They
 * are built once, in the order stub, port property, context, so that the context is created only
 * after the stub's port is known. They are torn down in reverse after the last test. Assertions
 * compare short string lists built from the returned JDOM documents by the texts helper.
 */
package com.ixtanix.cms.plugin.versionone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ixtanix.cms.plugin.versionone.framework.http.HttpServiceException;
import com.ixtanix.cms.plugin.versionone.framework.xml.XMLUtils;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemDao;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQuery;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;
import com.ixtanix.cms.stubs.VersionOneStub;
import com.sun.net.httpserver.HttpServer;

import java.io.StringWriter;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXB;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs the function library from its Spring context against the VersionOne stub and its data file.
 */
public class VersionOneFunctionLibraryTest
{

    private static HttpServer stub;

    private static ClassPathXmlApplicationContext context;

    private static VersionOneFunctionLibrary library;

    @BeforeClass
    public static void startStubAndContext()
        throws Exception
    {
        // Basic authentication on a port other than 443, with the user and password of versionone.properties.
        stub = VersionOneStub.start( 0, Paths.get( "../stubs/data/versionone.xml" ), "admin", "admin" );
        // The port the stub actually listens on is read back from its address and published before
        // the context is built.
        System.setProperty( "v1.port", String.valueOf( stub.getAddress().getPort() ) );
        context = new ClassPathXmlApplicationContext( "META-INF/spring/versionone-context.xml" );
        library = context.getBean( VersionOneFunctionLibrary.class );
    }

    @AfterClass
    public static void stop()
    {
        // The context is closed before the stub stops; stop(0) ends the server without waiting for
        // open exchanges.
        context.close();
        stub.stop( 0 );
        // Clearing the property keeps this port from leaking into later tests in the same JVM.
        System.clearProperty( "v1.port" );
    }

    @Test
    public void getTaskGivesTheTaskWithItsIterationOwnersAndThemes()
    {
        // The returned document holds the task itself under task and the assets it points to under
        // relations.
        final Element result = library.getTask( "Story:5001" ).getRootElement();

        final Element task = result.getChild( "task" );
        assertEquals( "Story:5001", task.getChildText( "id" ) );
        assertEquals( "Pay by card", task.getChildText( "title" ) );
        assertEquals( "Web Shop", task.getChildText( "project" ) );
        assertEquals( "IMPROVEMENT", task.getChildText( "type" ) );
        assertEquals( "DONE", task.getChildText( "status" ) );
        assertEquals( "B-01001", task.getChild( "v1-task" ).getChildText( "id" ) );
        // The expected link contains the stub's dynamic port, so the library must build it from
        // its configured connection rather than a fixed address.
        assertEquals( "http://localhost:" + stub.getAddress().getPort() + "/V1/Search.aspx?q=B-01001&closed=true&type=AllItems",
                      task.getChild( "v1-task" ).getChildText( "href" ) );
        // Members under assigned-to carry only text, so texts is called with no grandchild name.
        assertEquals( "[Member:1101, Member:1102]", texts( task.getChild( "assigned-to" ), "member" ).toString() );
        assertEquals( "Timebox:2001", task.getChildText( "done-in-iteration" ) );
        assertEquals( "Theme:3002", task.getChildText( "sub-system" ) );

        final Element relations = result.getChild( "relations" );
        final Element iteration = relations.getChild( "iterations" ).getChild( "iteration" );
        assertEquals( "Sprint 1 2026-01-05 2026-01-16", iteration.getChildText( "name" ) + " "
            + iteration.getChildText( "begin-date" ) + " " + iteration.getChildText( "end-date" ) );
        assertEquals( "[Alice Andersson, Bob Berg]", texts( relations.getChild( "members" ), "member", "name" ).toString() );
        assertEquals( "[alice@example.com, bob@example.com]", texts( relations.getChild( "members" ), "member", "email" ).toString() );
        // The theme and, fetched through its Parent relation, the theme above it.
        final List<String> subsystems = new ArrayList<String>();
        for ( final Object subsystem : relations.getChild( "subsystems" ).getChildren( "subsystem" ) )
        {
            final Element element = (Element) subsystem;
            subsystems.add( element.getChildText( "id" ) + " " + element.getChildText( "name" ) + " " + element.getChildText( "parent" ) );
        }
        // The top theme has no parent element, so getChildText gives null and the concatenation
        // prints it as "null".
        assertEquals( "[Theme:3002 Payments Theme:3001, Theme:3001 Checkout null]", subsystems.toString() );
    }

    @Test
    public void getTaskOfAnUnknownAssetFails()
    {
        try
        {
            // The stub answers 404 for this id, and the library must raise HttpServiceException
            // rather than return a document.
            library.getTask( "Story:9999" );
            fail( "expected the server's 404 to end the lookup" );
        }
        catch ( final HttpServiceException e )
        {
            assertEquals( true, e.getMessage().contains( "Not Found" ) );
        }
    }

    @Test
    public void getTaskByNumberFindsDefectsAndStoriesAndNothingForAnUnknownNumber()
    {
        // The defect and story numbers both go through the same lookup and each resolves to its
        // own asset id.
        assertEquals( "Defect:6002", library.getTaskByNumber( "D-01002" ).getRootElement().getChild( "task" ).getChildText( "id" ) );
        assertEquals( "Story:5002", library.getTaskByNumber( "B-01002" ).getRootElement().getChild( "task" ).getChildText( "id" ) );

        // An unknown number yields no task element, and the query is echoed back under task-query.
        final Element unknown = library.getTaskByNumber( "B-99999" ).getRootElement();
        assertNull( unknown.getChild( "task" ) );
        assertEquals( "B-99999", unknown.getChild( "task-query" ).getChildText( "number" ) );
    }

    @Test
    public void getTasksAppliesEveryRestrictionTogether()
    {
        // The arguments are project, state, status and iteration; only tasks meeting all four are
        // returned.
        assertEquals( "[Story:5002, Defect:6003]",
                      taskIds( library.getTasks( "Web Shop", "NOT_CLOSED", "NOT_DONE_OR_ACCEPTED", "Sprint 2" ) ).toString() );
        // Several projects are ORed, then ANDed with the other restrictions; stories come first.
        final Document done = library.getTasks( "Web Shop,Mobile App", " ", "DONE_OR_ACCEPTED", null );
        // Both projects' done tasks come back, with every story listed before any defect.
        assertEquals( "[Story:5001, Story:5003, Defect:6001, Defect:6002]", taskIds( done ).toString() );
        // Defects are selected like stories, so they carry their project and status.
        final Element defect = (Element) done.getRootElement().getChild( "tasks" ).getChildren().get( 3 );
        // Child 3 is the last of the four tasks above, Defect:6002.
        assertEquals( "Mobile App DONE", defect.getChildText( "project" ) + " " + defect.getChildText( "status" ) );
        // Null arguments add no restriction, so the state FUTURE alone picks the one story.
        assertEquals( "[Story:5004]", taskIds( library.getTasks( null, "FUTURE", null, null ) ).toString() );
        // Empty strings also add no restriction, so every task in the data file is returned, seven
        // in all.
        assertEquals( 7, taskIds( library.getTasks( "", "", "", "" ) ).size() );
    }

    @Test
    public void getTasksQuotesAQuoteInsideAValue()
    {
        // The apostrophe in the project name has to survive quoting in the query for the story to
        // be found.
        final Document result = library.getTasks( "Partners' Portal", null, null, null );

        assertEquals( "[Story:5004]", taskIds( result ).toString() );
        // The story has no iteration, so none is fetched.
        assertEquals( 0, result.getRootElement().getChild( "relations" ).getChild( "iterations" ).getChildren().size() );
    }

    @Test( expected = IllegalArgumentException.class )
    public void getTasksRefusesAnUnknownRestrictionName()
    {
        // OPEN is not a state name the library knows, so it rejects the call instead of ignoring
        // it.
        library.getTasks( null, "OPEN", null, null );
    }

    @Test
    public void iterationProjectAndSubsystemListsHoldEveryOne()
    {
        final StringWriter subsystems = new StringWriter();
        // The DAO result is marshalled with JAXB and parsed back into JDOM so that the same texts
        // helper can read it.
        JAXB.marshal( context.getBean( SubsystemDao.class ).query( new SubsystemsQuery() ), subsystems );
        assertEquals( "[Theme:3001, Theme:3002, Theme:3003]",
                      texts( XMLUtils.stringToXmlDocument( subsystems.toString() ).getRootElement().getChild( "subsystems" ), "subsystem", "id" ).toString() );
        // A theme with no Relation elements has no parent.
        assertNull( new V1ModelParser().parseAsset( "<Asset id=\"Theme:3001\"/>" ).getRelation( "Parent" ) );
        assertEquals( "[Sprint 1, Sprint 2, Sprint 3]",
                      texts( library.getIterations().getRootElement().getChild( "iterations" ), "iteration", "name" ).toString() );
        assertEquals( "[Web Shop, Mobile App, Partners' Portal]",
                      texts( library.getProjects().getRootElement().getChild( "projects" ), "project", "name" ).toString() );
    }

    private static List<String> taskIds( final Document result )
    {
        // Each task's id child, in document order.
        return texts( result.getRootElement().getChild( "tasks" ), "task", "id" );
    }

    /**
     * The text of each named child, or of the given grandchild of each.
     */
    private static List<String> texts( final Element parent, final String child, final String... grandchild )
    {
        final List<String> texts = new ArrayList<String>();
        for ( final Object element : parent.getChildren( child ) )
        {
            // Only the first grandchild name is used; with none, the element's own text is taken,
            // and a missing grandchild adds null.
            texts.add( grandchild.length == 0 ? ( (Element) element ).getText() : ( (Element) element ).getChildText( grandchild[0] ) );
        }
        return texts;
    }

}
