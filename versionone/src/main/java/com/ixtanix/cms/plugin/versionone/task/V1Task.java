/*
 * Holds a task's number and page link for JAXB, which writes them as the id and href children of a
 * v1-task element.
 */
package com.ixtanix.cms.plugin.versionone.task;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The task's number and the link to its page in VersionOne.
 */
@XmlRootElement(name = "v1-task")
@XmlAccessorType(XmlAccessType.NONE)
public class V1Task
{
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "href")
    private String href;

    /**
     * The setters are package-private, so only classes in the task package fill this object.
     */
    void setId( final String id )
    {
        this.id = id;
    }

    void setHref( final String href )
    {
        this.href = href;
    }
}
