/*
 * JAXB-mapped result that pairs a single-subsystem query with the subsystem it found. With access
 * type NONE only the two annotated getters are bound, and propOrder writes the query element
 * before the subsystem element.
 */
package com.ixtanix.cms.plugin.versionone.subsystem.query;

import com.ixtanix.cms.plugin.versionone.subsystem.Subsystem;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "subsystem-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"subsystemQuery", "subsystem"})
public class SubsystemQueryResult
{

    private SubsystemQuery subsystemQuery;

    private Subsystem subsystem;

    // JAXB needs this no-argument constructor to create instances when unmarshalling.
    public SubsystemQueryResult()
    {
    }

    public SubsystemQueryResult( SubsystemQuery query )
    {
        this.subsystemQuery = query;
    }

    @XmlElement(name = "subsystem-query")
    public SubsystemQuery getSubsystemQuery()
    {
        return this.subsystemQuery;
    }

    // May stay null; SubsystemFetcher treats a null subsystem as not found and does not cache it.
    public void setSubsystem( final Subsystem subsystem )
    {
        this.subsystem = subsystem;
    }

    @XmlElement(name = "subsystem")
    public Subsystem getSubsystem()
    {
        return this.subsystem;
    }

}
