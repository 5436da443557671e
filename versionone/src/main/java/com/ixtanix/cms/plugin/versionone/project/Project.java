/*
 * Holds one Scope as a JAXB project element with id and name children. It has no getters, so its
 * values come back out only through marshalling.
 */
package com.ixtanix.cms.plugin.versionone.project;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A VersionOne Scope.
 */
@XmlRootElement(name = "project")
@XmlAccessorType(XmlAccessType.NONE)
public class Project
{
    @XmlElement(name = "id")
    private String id;

    @XmlElement(name = "name")
    private String name;

    /**
     * Package-private, so only code in this package, such as AssetToProject, fills it.
     */
    void setId( final String id )
    {
        this.id = id;
    }

    void setName( final String name )
    {
        this.name = name;
    }
}
