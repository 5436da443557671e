/*
 * JAXB-bound task record for the plugin's XML output. With XmlAccessType.NONE, only fields
 * carrying XmlElement are marshalled. Setters are package-private, so only code in this package
 * fills a task. Id, subsystem, iteration and member ids are stored as plain strings and rewrapped
 * in id types by some getters.
 */
package com.ixtanix.cms.plugin.versionone.task;

import com.ixtanix.cms.plugin.versionone.iteration.IterationId;
import com.ixtanix.cms.plugin.versionone.member.MemberId;
import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemId;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "task")
@XmlAccessorType(XmlAccessType.NONE)
public class Task
{
    @XmlElement(name = "id")
    private String id;

    /**
     * required=true marks the element as required in a JAXB-generated schema.
     */
    @XmlElement(name = "project", required = true)
    private String project;

    @XmlElement(name = "type")
    private TaskType type;

    @XmlElement(name = "status")
    private Status status;

    @XmlElement(name = "sub-system")
    private String subsystem;

    @XmlElement(name = "title")
    private String title;

    /**
     * This field and supportId have no XmlElement, so with access type NONE they never appear in
     * the XML.
     */
    private String description;

    private String supportId;

    @XmlElement(name = "v1-task")
    private V1Task v1Task;

    /**
     * Marshals as an assigned-to element wrapping one member element per id.
     */
    @XmlElementWrapper(name = "assigned-to")
    @XmlElement(name = "member")
    private List<String> assignedTo = new ArrayList<String>();

    @XmlElement(name = "done-in-iteration")
    private String doneInIteration;

    @XmlElement(name = "version")
    private String version;

    /**
     * Wraps the stored string in a new TaskId on each call, even when no id was set.
     */
    public TaskId getId()
    {
        return new TaskId( id );
    }

    void setId( final String id )
    {
        this.id = id;
    }

    public String getProject()
    {
        return project;
    }

    void setProject( String project )
    {
        this.project = project;
    }

    public TaskType getType()
    {
        return type;
    }

    void setType( TaskType type )
    {
        this.type = type;
    }

    public Status getStatus()
    {
        return status;
    }

    void setStatus( Status status )
    {
        this.status = status;
    }

    public String getSubsystem()
    {
        return subsystem;
    }

    /**
     * The id is stored as its string form, so a null subsystemId throws NullPointerException.
     */
    void setSubsystem( final SubsystemId subsystemId )
    {
        this.subsystem = subsystemId.toString();
    }

    public String getTitle()
    {
        return title;
    }

    void setTitle( String title )
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    void setDescription( String description )
    {
        this.description = description;
    }

    public String getSupportId()
    {
        return supportId;
    }

    void setSupportId( String supportId )
    {
        this.supportId = supportId;
    }

    public V1Task getV1Task()
    {
        return v1Task;
    }

    void setV1Task( V1Task v1Task )
    {
        this.v1Task = v1Task;
    }

    /**
     * Returns the live list, so changes made by callers alter this task.
     */
    public List<String> getAssignedTo()
    {
        return assignedTo;
    }

    void addAssignedTo( MemberId memberId )
    {
        this.assignedTo.add( memberId.toString() );
    }

    /**
     * Always returns a new IterationId, which wraps null when no iteration was set.
     */
    public IterationId getDoneInIteration()
    {
        return new IterationId( doneInIteration );
    }

    void setDoneInIteration( final IterationId iterationId )
    {
        this.doneInIteration = iterationId.toString();
    }

    public String getVersion()
    {
        return version;
    }

    void setVersion( String version )
    {
        this.version = version;
    }
}
