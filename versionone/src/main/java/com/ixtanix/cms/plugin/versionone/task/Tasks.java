/*
 * JAXB-mapped list of tasks that marshals as a tasks element holding one task element per entry.
 */
package com.ixtanix.cms.plugin.versionone.task;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "tasks")
@XmlAccessorType(XmlAccessType.NONE)
public class Tasks {

    @XmlElement(name = "task")
    private List<Task> tasks = new ArrayList<Task>();


    /**
     * Count is computed from the list size each time it is read, so it matches the number of task
     * elements written in the same output.
     */
    @XmlAttribute(name = "count")
    public int getCount() {
        return tasks.size();
    }


    public void addTask(Task task) {
        tasks.add(task);
    }

}
