/*
 * Turns query-result assets into Task objects inside single or list query results, then attaches
 * the iterations, members and subsystems those tasks refer to. Each create method converts every
 * asset first and calls applyRelations last. Conversion copies fields, builds a search link and
 * hands each related id to the matching fetcher. applyRelations then reads back what each fetcher
 * holds. The fetchers are optional and injected through setters, so they must be set before a
 * create method runs for their relations to appear.
 */
package com.ixtanix.cms.plugin.versionone.task;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.V1URIResolver;
import com.ixtanix.cms.plugin.versionone.iteration.IterationFetcher;
import com.ixtanix.cms.plugin.versionone.iteration.IterationId;
import com.ixtanix.cms.plugin.versionone.member.MemberFetcher;
import com.ixtanix.cms.plugin.versionone.member.MemberId;
import com.ixtanix.cms.plugin.versionone.query.QueryResultWithRelations;
import com.ixtanix.cms.plugin.versionone.query.Relations;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemFetcher;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemId;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQueryResult;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.Relation;

class AssetToTask
{

    /**
     * Used only by resolveV1Task, for the installation path and URI resolution.
     */
    private Cms2Version1Config cms2Version1Config;

    /**
     * This and the two fetchers below may stay null: tasks still carry the related ids, but
     * nothing is fetched and that relation kind is left out of the result.
     */
    private IterationFetcher iterationFetcher;

    private MemberFetcher memberFetcher;

    private SubsystemFetcher subsystemFetcher;

    AssetToTask( final Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }

    void setIterationFetcher( final IterationFetcher iterationFetcher )
    {
        this.iterationFetcher = iterationFetcher;
    }

    void setMemberFetcher( final MemberFetcher memberFetcher )
    {
        this.memberFetcher = memberFetcher;
    }

    void setSubsystemFetcher( final SubsystemFetcher subsystemFetcher )
    {
        this.subsystemFetcher = subsystemFetcher;
    }

    /**
     * The conversion comes before applyRelations so the fetchers have already been given this
     * asset's related ids when their results are collected.
     */
    TaskQueryResult createTaskQueryResult( final TaskQuery query, final Asset asset )
    {
        TaskQueryResult taskQueryResult = new TaskQueryResult( query );

        Task task = doConvertAssetToTask( asset );

        taskQueryResult.setTask( task );
        applyRelations( taskQueryResult );

        return taskQueryResult;

    }

    /**
     * Tasks from every Assets argument are appended in argument order. With no arguments the
     * result holds an empty Tasks, but relations are still applied.
     */
    TasksQueryResult createTasksQueryResult( final TasksQuery query, final Assets... assetsList )
    {

        TasksQueryResult tasksQueryResult = new TasksQueryResult( query );
        Tasks tasks = new Tasks();

        for ( Assets assets : assetsList )
        {
            doAddTasks( tasks, assets );
        }

        tasksQueryResult.setTasks( tasks );

        applyRelations( tasksQueryResult );

        return tasksQueryResult;

    }

    private void doAddTasks( final Tasks tasks, final Assets assets )
    {
        for ( Asset asset : assets.getAssets() )
        {
            Task task = doConvertAssetToTask( asset );
            tasks.addTask( task );
        }
    }

    /**
     * Fetchers are only asked to fetch here; the fetched objects reach the result later through
     * applyRelations.
     */
    private Task doConvertAssetToTask( final Asset asset )
    {
        Task task = new Task();
        // Id and type both come from the asset id. Status needs "Status.Name", and project and
        // version need "Scope.Name", in the selected attributes: a missing attribute throws.
        task.setId( asset.getId().toString() );
        task.setType( TaskType.parseFromAssetType( asset.getId().getType() ) );
        task.setStatus( Status.parseFromAssetTask( asset.getAttributeValue( "Status.Name" ) ) );
        task.setProject( asset.attribute().getScopeName() );
        task.setTitle( asset.attribute().getName() );
        task.setV1Task( resolveV1Task( asset ) );
        task.setVersion( asset.attribute().getScopeName() ); // always replaced by scope name...

        // The "Parent" relation becomes the task's subsystem. The asset's idref is used as the
        // subsystem id.
        Relation subsystemRelation = asset.getRelation( "Parent" );
        if ( subsystemRelation != null && subsystemRelation.getAsset() != null )
        {
            SubsystemId subsystemId = new SubsystemId( subsystemRelation.getAsset().getIdref() );
            task.setSubsystem( subsystemId );
            if ( subsystemFetcher != null )
            {
                subsystemFetcher.fetchSubsystem( subsystemId );
            }
        }

        // The "Timebox" relation becomes the iteration the task was done in.
        Relation timeboxRelation = asset.getRelation( "Timebox" );
        if ( timeboxRelation != null && timeboxRelation.getAsset() != null )
        {
            IterationId iterationId = new IterationId( timeboxRelation.getAsset().getIdref() );
            task.setDoneInIteration( iterationId );
            if ( iterationFetcher != null )
            {
                iterationFetcher.fetchIteration( iterationId );
            }
        }

        // Each asset in the "Owners" relation becomes one assigned member, kept in relation order
        // and each passed to the member fetcher.
        Relation memberRelation = asset.getRelation( "Owners" );
        if ( memberRelation != null && memberRelation.getAsset() != null )
        {
            for ( Asset memberAsset : memberRelation.getAssets() )
            {
                MemberId memberId = new MemberId( memberAsset.getIdref() );
                task.addAssignedTo( memberId );

                if ( memberFetcher != null )
                {
                    memberFetcher.fetchMember( memberId );
                }
            }
        }
        return task;
    }

    /**
     * For number "B-1" and installation "/v1", the path is "/v1/Search.aspx" and the query is
     * "q=B-1&closed=true&type=AllItems". The number is concatenated as is before V1URIResolver
     * turns both into the href.
     */
    private V1Task resolveV1Task( final Asset asset )
    {
        String taskId = asset.attribute().getNumber();

        V1Task v1Task = new V1Task();
        v1Task.setId( taskId );

        String path = cms2Version1Config.getInstallation() + "/Search.aspx";
        String queryParams = "q=" + taskId + "&closed=true&type=AllItems";
        v1Task.setHref( V1URIResolver.resolveURI( cms2Version1Config, path, queryParams ).toString() );

        return v1Task;
    }

    /**
     * Builds a fresh Relations on every call from whatever the non-null fetchers currently hold.
     */
    private void applyRelations( final QueryResultWithRelations queryResult )
    {
        Relations relations = new Relations();
        if ( iterationFetcher != null )
        {
            relations.addIterations( iterationFetcher.getIterations() );
        }

        if ( memberFetcher != null )
        {
            relations.addMembers( memberFetcher.getMembers() );
        }

        if ( subsystemFetcher != null )
        {
            relations.addSubsystems( subsystemFetcher.getSubsystems() );
        }

        queryResult.setRelations( relations );
    }
}
