/*
 * Answers XSLT calls with VersionOne data as JDOM documents. Each public function turns its string
 * arguments into a query object, passes it to one of three injected DAOs, and marshals the typed
 * result into a Document through objectToDocument. The DAOs come in through the setters and are
 * not checked for null, so each one must be set before any function that uses it is called.
 * documentToString renders a Document as indented XML text.
 */
package com.ixtanix.cms.plugin.versionone;

import com.ixtanix.cms.plugin.versionone.iteration.IterationDao;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQueryResult;
import com.ixtanix.cms.plugin.versionone.project.ProjectDao;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQuery;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQueryResult;
import com.ixtanix.cms.plugin.versionone.task.TaskDao;
import com.ixtanix.cms.plugin.versionone.task.TaskId;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQueryResult;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQueryResult;
import com.google.common.base.Splitter;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.io.StringWriter;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.input.SAXHandler;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * This class is for xslt function library extension.
 */
public class VersionOneFunctionLibrary
{
    private static final Logger LOG = Logger.getLogger( VersionOneFunctionLibrary.class.getName() );

    // -- Dependencies:

    private IterationDao iterationDao;

    private ProjectDao projectDao;

    /**
     * Shared by getTask, getTaskByNumber and getTasks, so an unset task DAO breaks all three.
     */
    private TaskDao taskDao;

    // -- Public XSL functions:

    public Document getTask( String taskId )
    {

        LOG.info( "getTask().taskId: " + taskId );

        // The raw string is wrapped as a TaskId before the query is built; its format is not
        // checked here.
        final TaskQuery query = TaskQuery.byId( new TaskId( taskId ) );

        // querySingle gives one result object, which is marshaled as TaskQueryResult.
        final TaskQueryResult result = this.taskDao.querySingle( query );

        return objectToDocument( result, TaskQueryResult.class );
    }

    public Document getTaskByNumber( final String number )
    {

        LOG.info( "getTaskByNumber().number: " + number );

        // The number goes to the query unchanged, with no trimming or format check.
        final TaskQuery query = TaskQuery.byNumber( number );

        final TaskQueryResult result = this.taskDao.querySingle( query );

        return objectToDocument( result, TaskQueryResult.class );
    }

    /**
     * A null or blank argument leaves that restriction unset, so calling with all blanks queries
     * with no restrictions at all.
     */
    public Document getTasks( String projectNames, String stateRestriction, String statusRestriction, String iterationName )
    {

        LOG.info( "getTasks()..." );

        final TasksQuery query = new TasksQuery();
        // isNotBlank counts null, empty and whitespace-only strings as absent, so "  " adds no
        // project restriction.
        if ( StringUtils.isNotBlank( projectNames ) )
        {

            // Guava's Splitter neither trims nor drops empty pieces: "a, b" adds " b", and "a,,b"
            // adds an empty project name.
            for ( final String projectName : Splitter.on( "," ).split( projectNames ) )
            {
                query.addProjectRestriction( projectName );
            }
        }

        if ( StringUtils.isNotBlank( statusRestriction ) )
        {
            // valueOf is case-sensitive and throws IllegalArgumentException for any text that is
            // not an exact constant name; the same holds for the state restriction.
            query.setStatusRestriction( TasksQuery.StatusRestriction.valueOf( statusRestriction ) );
        }
        if ( StringUtils.isNotBlank( stateRestriction ) )
        {
            query.setStateRestriction( TasksQuery.StateRestriction.valueOf( stateRestriction ) );
        }
        if ( StringUtils.isNotBlank( iterationName ) )
        {
            query.setIteration( iterationName );
        }

        // Only the restrictions set above reach the DAO; all four are independent of each other.
        final TasksQueryResult result = this.taskDao.query( query );

        return objectToDocument( result, TasksQueryResult.class );
    }

    public Document getIterations()
    {

        LOG.info( "getIterations()" );

        // No restrictions are set on this query, so which iterations come back is decided by the
        // DAO alone; getProjects works the same way.
        final IterationsQuery query = new IterationsQuery();
        final IterationsQueryResult result = this.iterationDao.query( query );

        return objectToDocument( result, IterationsQueryResult.class );
    }

    public Document getProjects()
    {

        LOG.info( "getProjects()" );

        final ProjectsQuery query = new ProjectsQuery();
        final ProjectsQueryResult result = this.projectDao.query( query );

        return objectToDocument( result, ProjectsQueryResult.class );
    }

    // -- Private helper methods:

    private Document objectToDocument( Object object, Class type )
    {
        try
        {
            SAXHandler saxHandler = new SAXHandler();

            // A new JAXBContext is built on every call for the given class. The class must be one
            // JAXB can bind for this object, or marshal fails with a JAXBException that is
            // rethrown below.
            JAXBContext context = JAXBContext.newInstance( type );
            Marshaller m = context.createMarshaller();

            // SAXHandler receives the marshaller's SAX events and assembles a JDOM Document from
            // them, which getDocument returns once marshalling has finished.
            m.marshal( object, saxHandler );

            return saxHandler.getDocument();
        }
        catch ( JAXBException e )
        {
            // Rethrown unchecked so the public XSL functions need no throws clause.
            throw new RuntimeException( "Failed to create document: " + e.getMessage(), e );
        }


    }

    private String documentToString( Document doc )
    {
        final StringWriter sw = new StringWriter();
        final XMLOutputter xmlOutputter = new XMLOutputter();
        // The pretty format indents nested elements and puts each one on its own line.
        xmlOutputter.setFormat( Format.getPrettyFormat() );

        try
        {
            xmlOutputter.output( doc, sw );

            // The writer's buffer holds the whole rendered document once output returns.
            return sw.getBuffer().toString();
        }
        catch ( IOException e )
        {
            // Throwables.propagate wraps the checked IOException in a RuntimeException, so callers
            // see only unchecked failures, as with objectToDocument.
            throw Throwables.propagate( e );
        }
    }

    // -- Setters:

    public void setIterationDao( final IterationDao value )
    {
        // No null check here; passing null only shows up as a NullPointerException on the next
        // getIterations call.
        this.iterationDao = value;
    }

    public void setProjectDao( final ProjectDao value )
    {
        this.projectDao = value;
    }

    public void setTaskDao( final TaskDao value )
    {
        // The same task DAO instance serves all three task functions.
        this.taskDao = value;
    }

}
