/*
 * JAXB-mapped result that pairs a list query with the Subsystems built for it. Only the two
 * annotated getters are bound, and propOrder writes the query before the subsystems.
 */
package com.ixtanix.cms.plugin.versionone.subsystem.query;

import com.ixtanix.cms.plugin.versionone.subsystem.Subsystems;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "subsystems-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = {"subsystemsQuery", "subsystems"})
public class SubsystemsQueryResult
{
    private SubsystemsQuery subsystemsQuery;

    private Subsystems subsystems;

    // JAXB needs this no-argument constructor when unmarshalling.
    public SubsystemsQueryResult()
    {
    }

    public SubsystemsQueryResult( SubsystemsQuery subsystemsQuery )
    {
        this.subsystemsQuery = subsystemsQuery;
    }

    // When set, the query has no properties of its own to write.
    @XmlElement(name = "subsystems-query")
    public SubsystemsQuery getSubsystemsQuery()
    {
        return this.subsystemsQuery;
    }

    // AssetToSubsystem calls this after conversion; until then getSubsystems returns null.
    public void setSubsystems( final Subsystems subsystems )
    {
        this.subsystems = subsystems;
    }

    @XmlElement(name = "subsystems")
    public Subsystems getSubsystems()
    {
        return this.subsystems;
    }
}
