/*
 * Defines how tasks are queried: one task per TaskQuery, or a list per TasksQuery, each result in
 * its own query-result type.
 */
package com.ixtanix.cms.plugin.versionone.task;

import com.ixtanix.cms.plugin.versionone.task.query.TaskQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TaskQueryResult;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQuery;
import com.ixtanix.cms.plugin.versionone.task.query.TasksQueryResult;

public interface TaskDao
{

    public TaskQueryResult querySingle( TaskQuery taskQuery );

    public TasksQueryResult query( TasksQuery tasksQuery );

}
