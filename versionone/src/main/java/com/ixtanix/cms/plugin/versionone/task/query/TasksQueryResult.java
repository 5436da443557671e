/*
 * Result wrapper that pairs a TasksQuery with the Tasks it matched and their relations. JAXB maps
 * only the annotated getters and writes tasks-query, tasks and relations in that order, as
 * propOrder fixes.
 */
package com.ixtanix.cms.plugin.versionone.task.query;

import com.ixtanix.cms.plugin.versionone.query.QueryResultWithRelations;
import com.ixtanix.cms.plugin.versionone.query.Relations;
import com.ixtanix.cms.plugin.versionone.task.Tasks;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "tasks-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"tasksQuery", "tasks", "relations"})
public class TasksQueryResult implements QueryResultWithRelations {

    private TasksQuery tasksQuery;

    private Tasks tasks;

    private Relations relations;


    // Needed by JAXB to create instances; this constructor leaves the query null.
    public TasksQueryResult() {
    }

    // The query is fixed here. Tasks and relations are added afterwards through their setters and
    // stay null until then, and JAXB leaves their elements out while they are null.
    public TasksQueryResult(final TasksQuery tasksQuery) {
        this.tasksQuery = tasksQuery;
    }


    @XmlElement(name = "tasks-query")
    public TasksQuery getTasksQuery() {
        return tasksQuery;
    }

    public void setTasks(Tasks tasks) {
        this.tasks = tasks;
    }

    @XmlElement(name = "tasks")
    public Tasks getTasks() {
        return tasks;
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
