/*
 * Reads tasks from the VersionOne REST data API and turns them into query results. Each query
 * builds a "sel" attribute list and, for number or list queries, a "where" clause of ";"-joined
 * filters. These are URL-encoded and sent through httpService, and the response body is parsed
 * with V1ModelParser. The parsed assets are then passed to a new AssetToTask whose fetchers draw
 * on the injected DAOs. Every setter must be called before any query, because each request path
 * reads cms2Version1Config and httpService.
 */
package com.ixtanix.cms.plugin.versionone.task;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.HttpService;
import com.ixtanix.cms.plugin.versionone.iteration.IterationDao;
import com.ixtanix.cms.plugin.versionone.iteration.IterationFetcher;
import com.ixtanix.cms.plugin.versionone.member.MemberDao;
import com.ixtanix.cms.plugin.versionone.member.MemberFetcher;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemDao;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemFetcher;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQueryResult;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Each query creates its own AssetToTask and fetchers, so fetched relations never carry over from
 * one call to the next.
 */
class TaskDaoImpl
    implements TaskDao
{

    /**
     * Both public query methods log their argument's toString at info level before doing any work.
     */
    private static final Logger LOG = Logger.getLogger( TaskDaoImpl.class.getName() );

    /**
     * Injected through setCms2Version1Config; supplies the installation base for every data path
     * and is handed to each AssetToTask.
     */
    private Cms2Version1Config cms2Version1Config;

    /**
     * Performs every HTTP GET and returns the response body as a string for the parser.
     */
    private HttpService httpService;

    /**
     * The three DAOs are not called here directly; each query wraps them in fresh fetchers.
     */
    private IterationDao iterationDao;

    private MemberDao memberDao;

    private SubsystemDao subsystemDao;

    /**
     * The defect and story select lists are identical. The single-by-id lookup uses the defect
     * list for either asset type.
     */
    private final String defectAttributesSelect = "Name,Description,Scope,Scope.Name,Timebox,Number,Parent,Owners,Status.Name";

    /**
     * AssetToTask reads Status.Name, Scope.Name, Name, Number, Parent, Timebox and Owners, so each
     * must stay in this list.
     */
    private final String storyAttributesSelect = "Name,Description,Scope,Scope.Name,Timebox,Number,Parent,Owners,Status.Name";

    @Override
    public TaskQueryResult querySingle( final TaskQuery taskQuery )
    {
        // A null query fails here with a NullPointerException, before it is logged.
        Preconditions.checkNotNull( taskQuery );
        LOG.info( "taskQuery: " + taskQuery.toString() );

        // The number takes precedence. The id is used only when no number is given, and must then
        // be non-null.
        if ( taskQuery.getNumber() != null )
        {
            return doQuerySingleByNumber( taskQuery );
        }
        else
        {
            return doQuerySingleById( taskQuery );
        }
    }

    /**
     * Unlike the by-number path, the parsed asset is handed straight to the converter without any
     * null check.
     */
    private TaskQueryResult doQuerySingleById( final TaskQuery taskQuery )
    {

        // The id is required only on this path, because querySingle sends a query with a number
        // down the other path.
        Preconditions.checkNotNull( taskQuery.getId() );

        final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();

        // Example: an id with type "Story" and number "1234" gives the path
        // "<installation>/rest-1.v1/Data/Story/1234".
        final String path = createDataPath( taskQuery.getId().getType() + "/" + taskQuery.getId().getNumber() );

        // No where clause is needed, because the id is already in the path.
        paramsList.add( new BasicNameValuePair( "sel", defectAttributesSelect ) );

        // Formats the pairs as form-encoded text, so the commas in the select list become %2C and
        // the value stays one parameter.
        final String queryParams = URLEncodedUtils.format( paramsList, "UTF-8" );

        // The id path expects one asset element in the response, so it uses the single-asset
        // parser.
        Asset asset = doQueryAsset( path, queryParams );

        // The fetchers record related ids while the asset is converted, and AssetToTask adds what
        // they fetched as relations afterwards.
        AssetToTask assetToTask = new AssetToTask( cms2Version1Config );
        assetToTask.setIterationFetcher( new IterationFetcher( iterationDao ) );
        assetToTask.setMemberFetcher( new MemberFetcher( memberDao ) );
        assetToTask.setSubsystemFetcher( new SubsystemFetcher( subsystemDao ) );

        return assetToTask.createTaskQueryResult( taskQuery, asset );

    }

    private TaskQueryResult doQuerySingleByNumber( final TaskQuery taskQuery )
    {
        // Repeats the caller's check so this method still holds its precondition if it is called
        // from elsewhere.
        Preconditions.checkNotNull( taskQuery.getNumber() );

        // Defects are searched first. Stories are queried only if no defect has that number.
        Asset asset = doQuerySingleDefectByNumber( taskQuery );

        // A null from the defect search means zero matches; more than one match has already
        // thrown.
        if ( asset == null )
        {
            asset = doQuerySingleStoryByNumber( taskQuery );
        }

        // When nothing matches, the result holds the query with no task, instead of throwing.
        if ( asset == null )
        {
            // The result carries the query but no task.
            return new TaskQueryResult( taskQuery );
        }

        // This setup matches the id path, so both single lookups return relations in the same way.
        AssetToTask assetToTask = new AssetToTask( cms2Version1Config );
        assetToTask.setIterationFetcher( new IterationFetcher( iterationDao ) );
        assetToTask.setMemberFetcher( new MemberFetcher( memberDao ) );
        assetToTask.setSubsystemFetcher( new SubsystemFetcher( subsystemDao ) );

        return assetToTask.createTaskQueryResult( taskQuery, asset );

    }

    /**
     * An empty number passes the null check but adds no where clause, so the request goes out
     * unfiltered and any count above one throws below.
     */
    private Asset doQuerySingleDefectByNumber( final TaskQuery taskQuery )
    {
        Preconditions.checkNotNull( taskQuery.getNumber() );

        StringBuffer where = new StringBuffer();
        applyWhereNumberRestriction( taskQuery, where );

        final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The where parameter is left out when empty, so that no empty filter is sent.
        if ( where.length() > 0 )
        {
            paramsList.add( new BasicNameValuePair( "where", where.toString() ) );
        }

        paramsList.add( new BasicNameValuePair( "sel", defectAttributesSelect ) );

        final String queryParams = URLEncodedUtils.format( paramsList, "UTF-8" );

        // The Defect collection is queried, so the where clause needs no asset-type filter.
        Assets assets = doQueryAssets( createDataPath( "Defect" ), queryParams );

        if ( assets.size() == 0 )
        {
            // A null here tells doQuerySingleByNumber to try stories next.
            return null;
        }

        // A number is expected to identify one asset. More than one match is an error, not a
        // choice.
        if ( assets.size() > 1 )
        {
            throw new IllegalStateException( "Did not expect to get more than one asset: " + assets.size() );
        }

        // Exactly one asset remains at this point, so taking the first one is unambiguous.
        return assets.getAssets().iterator().next();

    }

    /**
     * Same steps as the defect search but against the Story collection and its select list.
     */
    private Asset doQuerySingleStoryByNumber( final TaskQuery taskQuery )
    {
        Preconditions.checkNotNull( taskQuery.getNumber() );

        StringBuffer where = new StringBuffer();
        applyWhereNumberRestriction( taskQuery, where );

        final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        if ( where.length() > 0 )
        {
            paramsList.add( new BasicNameValuePair( "where", where.toString() ) );
        }

        paramsList.add( new BasicNameValuePair( "sel", storyAttributesSelect ) );

        final String queryParams = URLEncodedUtils.format( paramsList, "UTF-8" );

        Assets assets = doQueryAssets( createDataPath( "Story" ), queryParams );

        if ( assets.size() == 0 )
        {
            return null;
        }

        if ( assets.size() > 1 )
        {
            throw new IllegalStateException( "Did not expect to get more than one asset: " + assets.size() );
        }

        return assets.getAssets().iterator().next();

    }

    /**
     * Builds a new parser for each call; the body string is parsed whole.
     */
    private Asset doQueryAsset( final String path, final String queryParams )
    {
        final String uriAsString = this.httpService.getURIAsString( path, queryParams );

        V1ModelParser v1ModelParser = new V1ModelParser();
        return v1ModelParser.parseAsset( uriAsString );
    }


    /**
     * The same where clause is sent to both Story and Defect. An excluded type skips its request
     * entirely, so excluding both makes no HTTP calls and returns no tasks.
     */
    @Override
    public TasksQueryResult query( final TasksQuery tasksQuery )
    {
        // tasksQuery is not null-checked, so a null fails here on toString.
        LOG.info( "tasksQuery: " + tasksQuery.toString() );

        // The where clause is built once and sent unchanged to both asset types.
        StringBuffer where = new StringBuffer();

        // Clauses are added in the order project, status, state, iteration, each joined by ";"
        // after the first.
        applyWhereProject( tasksQuery, where );
        applyWhereStatusRestriction( tasksQuery, where );
        applyWhereStateRestriction( tasksQuery, where );
        applyWhereIterationRestriction( tasksQuery, where );

        Assets allAssets = new Assets();

        // IMPROVEMENT selects the Story request, and FIX selects the Defect request below.
        if ( !tasksQuery.isTypeExcluded( TaskType.IMPROVEMENT ) )
        {
            final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            if ( where.length() > 0 )
            {
                paramsList.add( new BasicNameValuePair( "where", where.toString() ) );
            }

            paramsList.add( new BasicNameValuePair( "sel", storyAttributesSelect ) );

            final String storyQueryParams = URLEncodedUtils.format( paramsList, "UTF-8" );
            // Stories are added before defects, so they come first in the result.
            allAssets.addAssets( doQueryAssets( createDataPath( "Story" ), storyQueryParams ) );
        }

        if ( !tasksQuery.isTypeExcluded( TaskType.FIX ) )
        {
            final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            if ( where.length() > 0 )
            {
                paramsList.add( new BasicNameValuePair( "where", where.toString() ) );
            }

            paramsList.add( new BasicNameValuePair( "sel", defectAttributesSelect ) );

            final String defectQueryParams = URLEncodedUtils.format( paramsList, "UTF-8" );
            allAssets.addAssets( doQueryAssets( createDataPath( "Defect" ), defectQueryParams ) );
        }

        // One converter and one set of fetchers cover both lists, so related ids shared by stories
        // and defects are gathered together.
        AssetToTask assetToTask = new AssetToTask( cms2Version1Config );
        assetToTask.setIterationFetcher( new IterationFetcher( iterationDao ) );
        assetToTask.setMemberFetcher( new MemberFetcher( memberDao ) );
        assetToTask.setSubsystemFetcher( new SubsystemFetcher( subsystemDao ) );

        // allAssets already holds both types, so a single Assets argument is passed.
        return assetToTask.createTasksQueryResult( tasksQuery, allAssets );

    }

    /**
     * Example: iteration "Sprint 5" appends Timebox.Name='Sprint 5'.
     */
    private void applyWhereIterationRestriction( final TasksQuery tasksQuery, final StringBuffer where )
    {
        if ( tasksQuery.getIteration() != null )
        {
            applyWhereAnd( where );

            where.append( "Timebox.Name=" ).append( quoteValue( tasksQuery.getIteration() ) );
        }
    }

    /**
     * A single project is unbracketed. Several are ORed with "|" inside parentheses, so the group
     * binds before the ";" (AND) that joins clauses. Example: A, B gives
     * (Scope.Name='A'|Scope.Name='B').
     */
    private void applyWhereProject( final TasksQuery tasksQuery, final StringBuffer where )
    {
        // The clause is added only when project restrictions exist, so an unrestricted query spans
        // all scopes.
        if ( tasksQuery.hasProjectRestrictions() )
        {
            applyWhereAnd( where );

            final Collection<String> projectRestrictions = tasksQuery.getProjectRestrictions();

            // With one project no parentheses are needed, because there is no OR to group.
            if ( projectRestrictions.size() == 1 )
            {
                where.append( "Scope.Name=" ).append( quoteValue( tasksQuery.getProjectRestrictions().iterator().next() ) );
            }
            else // multiple project restrictions
            {
                final StringBuffer wherePart = new StringBuffer();
                wherePart.append( "(" );

                // The "|" is written only when another name follows, so the group never ends with
                // a separator.
                final Iterator<String> it = tasksQuery.getProjectRestrictions().iterator();
                while ( it.hasNext() )
                {
                    String projectName = it.next();
                    wherePart.append( "Scope.Name=" ).append( quoteValue( projectName ) );
                    if ( it.hasNext() )
                    {
                        wherePart.append( "|" );
                    }
                }
                wherePart.append( ")" );

                where.append( wherePart.toString() );

            }
        }
    }

    /**
     * An empty or null number adds nothing to the clause.
     */
    private void applyWhereNumberRestriction( final TaskQuery taskQuery, final StringBuffer where )
    {
        if ( StringUtils.isNotEmpty( taskQuery.getNumber() ) )
        {
            applyWhereAnd( where );

            where.append( numberRestrictionToV1Query( taskQuery.getNumber() ) );
        }
    }

    /**
     * A null restriction adds no clause and no separator.
     */
    private void applyWhereStatusRestriction( final TasksQuery tasksQuery, final StringBuffer where )
    {
        if ( tasksQuery.getStatusRestriction() != null )
        {
            applyWhereAnd( where );

            where.append( statusRestrictionToV1Query( tasksQuery.getStatusRestriction() ) );
        }
    }

    private void applyWhereStateRestriction( final TasksQuery tasksQuery, final StringBuffer where )
    {
        if ( tasksQuery.getStateRestriction() != null )
        {
            applyWhereAnd( where );

            where.append( stateRestrictionToV1Query( tasksQuery.getStateRestriction() ) );
        }
    }

    /**
     * Clauses are joined with ";". No separator is added before the first clause.
     */
    private void applyWhereAnd( final StringBuffer where )
    {
        // Checking the buffer length means callers can apply clauses in any order without tracking
        // which one came first.
        if ( where.length() > 0 )
        {
            where.append( ";" );
        }
    }

    /**
     * Example: "D-1" gives Number='D-1'.
     */
    private String numberRestrictionToV1Query( final String number )
    {
        return "Number=" + quoteValue( number );
    }

    /**
     * Single quotes are doubled inside the value, e.g. O'Brien becomes 'O''Brien'. A null value
     * becomes the text 'null'.
     */
    private String quoteValue( final String value )
    {
        // String.valueOf turns null into "null" before the quotes are escaped.
        return "'" + String.valueOf( value ).replace( "'", "''" ) + "'";
    }

    /**
     * Unmatched values give an empty string.
     */
    private String statusRestrictionToV1Query( final TasksQuery.StatusRestriction statusRestriction )
    {
        // Each branch compares by identity, which is how enum constants are matched.
        if ( statusRestriction == TasksQuery.StatusRestriction.ACCEPTED )
        {
            return "Status.Name='Accepted'";
        }
        else if ( statusRestriction == TasksQuery.StatusRestriction.DONE )
        {
            return "Status.Name='Done'";
        }
        else if ( statusRestriction == TasksQuery.StatusRestriction.DONE_OR_ACCEPTED )
        {
            return "(Status.Name='Done'|Status.Name='Accepted')";
        }
        else if ( statusRestriction == TasksQuery.StatusRestriction.NOT_DONE_OR_ACCEPTED )
        {
            // The ";" inside the parentheses is AND, so a match must be neither Done nor Accepted.
            return "(Status.Name!='Done';Status.Name!='Accepted')";
        }

        return "";
    }

    /**
     * Each constant maps to one fixed AssetState value or a group of them, and is quoted like any
     * other value.
     */
    private String stateRestrictionToV1Query( final TasksQuery.StateRestriction stateRestriction )
    {
        if ( stateRestriction == TasksQuery.StateRestriction.FUTURE )
        {
            return "AssetState='0'";
        }
        else if ( stateRestriction == TasksQuery.StateRestriction.ACTIVE )
        {
            return "AssetState='64'";
        }
        else if ( stateRestriction == TasksQuery.StateRestriction.CLOSED )
        {
            return "AssetState='128'";
        }
        else if ( stateRestriction == TasksQuery.StateRestriction.NOT_CLOSED )
        {
            // NOT_CLOSED is the union of the FUTURE and ACTIVE values above.
            return "(AssetState='0'|AssetState='64')";
        }

        return "";
    }

    /**
     * Parses a response that holds a collection, which may be empty; the by-number callers check
     * its size.
     */
    private Assets doQueryAssets( final String path, final String queryParams )
    {
        final String uriAsString = this.httpService.getURIAsString( path, queryParams );

        V1ModelParser v1ModelParser = new V1ModelParser();
        return v1ModelParser.parseAssets( uriAsString );
    }

    /**
     * The subpath must not start with "/", because a separator is always added. Example: "Story"
     * gives "<installation>/rest-1.v1/Data/Story".
     */
    private String createDataPath( final String subpath )
    {
        // A null subpath fails here rather than being appended as the text "null".
        Preconditions.checkNotNull( subpath );
        Preconditions.checkArgument( !subpath.startsWith( "/" ) );

        // The installation string is used as given, so a trailing "/" in it would produce a
        // doubled separator.
        StringBuffer path = new StringBuffer( cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );

        path.append( "/" ).append( "Data" );

        path.append( "/" ).append( subpath );

        return path.toString();
    }

    /**
     * The setters below are the only way to supply dependencies, because the class has no
     * constructor that takes them.
     */
    public void setCms2Version1Config( final Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }

    /**
     * Must be set before any query, since every request goes through it.
     */
    public void setHttpService( final HttpService httpService )
    {
        this.httpService = httpService;
    }

    /**
     * Read only when a query wraps it in an IterationFetcher.
     */
    public void setIterationDao( final IterationDao iterationDao )
    {
        this.iterationDao = iterationDao;
    }

    /**
     * Read only when a query wraps it in a MemberFetcher.
     */
    public void setMemberDao( final MemberDao memberDao )
    {
        this.memberDao = memberDao;
    }

    /**
     * Read only when a query wraps it in a SubsystemFetcher.
     */
    public void setSubsystemDao( final SubsystemDao subsystemDao )
    {
        this.subsystemDao = subsystemDao;
    }

}
