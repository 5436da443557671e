/*
 * Query for a single task. byId and byNumber each set one of its two fields and leave the other
 * null. JAXB writes the fields as id and number elements and omits a null one.
 */
package com.ixtanix.cms.plugin.versionone.task.query;

import com.ixtanix.cms.plugin.versionone.task.TaskId;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "task-query")
@XmlAccessorType(XmlAccessType.NONE)
public class TaskQuery {

    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "number")
    private String number;


    /**
     * The id is kept in string form, and a new TaskId is built on every call.
     */
    public TaskId getId() {
        return new TaskId(id);
    }

    /**
     * Stores only id.toString(), so the TaskId object itself is not retained.
     */
    public void setId(TaskId id) {
        this.id = id.toString();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(final String number) {
        this.number = number;
    }

    public static TaskQuery byId(final TaskId id) {
        final TaskQuery spec = new TaskQuery();
        spec.setId(id);
        return spec;
    }

    public static TaskQuery byNumber(final String number) {
        final TaskQuery spec = new TaskQuery();
        spec.setNumber(number);
        return spec;
    }

    @Override
    public String toString() {
        return "TaskQuery{" +
                "id='" + id + '\'' +
                '}';
    }

}
