/*
 * Result wrapper that pairs a TaskQuery with the task it found and the relations attached to it.
 * Field access is turned off, so JAXB maps only the annotated getters. It writes task-query, task
 * and relations in that order, as propOrder fixes.
 */
package com.ixtanix.cms.plugin.versionone.task.query;

import com.ixtanix.cms.plugin.versionone.query.QueryResultWithRelations;
import com.ixtanix.cms.plugin.versionone.query.Relations;
import com.ixtanix.cms.plugin.versionone.task.Task;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "task-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"taskQuery", "task", "relations"})
public class TaskQueryResult implements QueryResultWithRelations {

    private TaskQuery taskQuery;

    private Task task;

    private Relations relations;


    // Needed by JAXB, which creates instances without arguments; this constructor leaves the query
    // null.
    public TaskQueryResult() {
    }

    // The query can only be supplied here. Task and relations are filled in later through their
    // setters and stay null until then.
    public TaskQueryResult(final TaskQuery taskQuery) {
        this.taskQuery = taskQuery;
    }


    @XmlElement(name = "task-query")
    public TaskQuery getTaskQuery() {
        return taskQuery;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    @XmlElement(name = "task")
    public Task getTask() {
        return task;
    }

    @Override
    public void setRelations(final Relations relations) {
        this.relations = relations;
    }

    @Override
    @XmlElement(name = "relations")
    public Relations getRelations() {
        return relations;
    }

}
