/*
 * Holds one subsystem as a JAXB subsystem element with id, name and an optional parent id. The
 * parent is kept as a raw string and wrapped only when read.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "subsystem")
@XmlAccessorType(XmlAccessType.NONE)
public class Subsystem
{
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "name")
    private String name;

    /**
     * Holds the raw parent id string, which stays null for a subsystem with no parent.
     */
    @XmlElement(name = "parent")
    private String parent;

    public SubsystemId getId()
    {
        // Returns a new SubsystemId on each call, even when the id is unset.
        return new SubsystemId( id );
    }

    void setId( final String id )
    {
        this.id = id;
    }

    void setName( final String name )
    {
        this.name = name;
    }

    /**
     * Null when the subsystem has no parent.
     */
    public SubsystemId getParentId()
    {
        return parent == null ? null : new SubsystemId( parent );
    }

    void setParent( final String parent )
    {
        this.parent = parent;
    }
}
