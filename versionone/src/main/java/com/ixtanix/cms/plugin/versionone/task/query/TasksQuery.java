/*
 * Describes a search over many tasks: project names, an iteration, task types to leave out, and
 * optional status and state restrictions. Each criterion is exposed to JAXB through an annotated
 * getter. Callers fill the query through the add and set methods before passing it on. toString
 * gives a one-line summary of every criterion.
 */
package com.ixtanix.cms.plugin.versionone.task.query;

import com.ixtanix.cms.plugin.versionone.task.TaskType;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tasks-query")
@XmlAccessorType(XmlAccessType.NONE)
public class TasksQuery {

    /**
     * Keeps insertion order and drops duplicates, so projects serialize and print in the order
     * they were first added.
     */
    private Set<String> projectRestrictions = new LinkedHashSet<String>();

    private String iteration;

    /**
     * A HashSet, so excluded types come out in no fixed order, both in XML and in toString.
     */
    private Set<TaskType> excludeTypes = new HashSet<TaskType>();

    private StatusRestriction statusRestriction;

    private StateRestriction stateRestriction;


    /**
     * True once at least one project has been added.
     */
    public boolean hasProjectRestrictions() {
        return !projectRestrictions.isEmpty();
    }

    @XmlElementWrapper(name = "project-restrictions")
    @XmlElement(name = "project")
    public Set<String> getProjectRestrictions() {
        return projectRestrictions;
    }

    public void addProjectRestriction(String project) {
        this.projectRestrictions.add(project);
    }


    @XmlElement(name = "iteration")
    public String getIteration() {
        return iteration;
    }

    public void setIteration(final String iteration) {
        this.iteration = iteration;
    }


    @XmlElementWrapper(name = "exclude-types")
    @XmlElement(name = "task-type")
    public Set<TaskType> getExcludeTypes() {
        return excludeTypes;
    }

    /**
     * The given set is stored as is, not copied, so later addTypeToExclude calls also change the
     * caller's set.
     */
    public void setExcludeTypes(final Set<TaskType> excludeTypes) {
        this.excludeTypes = excludeTypes;
    }

    public void addTypeToExclude(final TaskType type) {
        this.excludeTypes.add(type);
    }

    /**
     * Returns the same set as getExcludeTypes, typed only as an Iterable.
     */
    public Iterable<TaskType> getTypesToExclude() {
        return excludeTypes;
    }

    /**
     * Membership depends on TaskType's equals and hashCode.
     */
    public boolean isTypeExcluded(final TaskType type) {
        return excludeTypes.contains(type);
    }


    @XmlElement(name = "status-restriction")
    public StatusRestriction getStatusRestriction() {
        return statusRestriction;
    }

    public void setStatusRestriction(StatusRestriction statusRestriction) {
        this.statusRestriction = statusRestriction;
    }


    @XmlElement(name = "state-restriction")
    public StateRestriction getStateRestriction() {
        return stateRestriction;
    }

    public void setStateRestriction(StateRestriction stateRestriction) {
        this.stateRestriction = stateRestriction;
    }

    public enum StatusRestriction {
        ACCEPTED, DONE, DONE_OR_ACCEPTED, NOT_DONE_OR_ACCEPTED
    }


    public enum StateRestriction {
        FUTURE, ACTIVE, CLOSED, NOT_CLOSED
    }

    @Override
    public String toString() {
        // A null iteration or restriction prints as the word null.
        return "TasksQuery{" +
                "projectRestrictions=[" + toString(projectRestrictions) +
                "], iteration='" + iteration + '\'' +
                ", excludeTypes=[" + toString(excludeTypes) +
                "], statusRestriction=" + statusRestriction +
                ", stateRestriction=" + stateRestriction +
                '}';
    }

    /**
     * Quotes each element and joins them with commas, so a set of A and B becomes 'A','B' and an
     * empty set becomes an empty string. The caller adds the surrounding brackets.
     */
    private String toString(final Set set) {
        final StringBuffer s = new StringBuffer();
        final Iterator it = set.iterator();
        while (it.hasNext()) {
            s.append("'").append(it.next()).append("'");
            if (it.hasNext()) {
                s.append(",");
            }
        }
        return s.toString();
    }

}
