/*
 * Collects Subsystem objects into a JAXB subsystems root, with one subsystem child per entry in
 * insertion order.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "subsystems")
@XmlAccessorType(XmlAccessType.NONE)
public class Subsystems
{

    /**
     * A flat list: parent links live in each Subsystem, and no hierarchy is built here.
     */
    @XmlElement(name = "subsystem")
    private List<Subsystem> subsystems = new ArrayList<Subsystem>();

    public void addSubsystem( final Subsystem subsystem )
    {
        subsystems.add( subsystem );
    }

    public void addSubsystems( final Iterable<Subsystem> newSubsystems )
    {
        // Appends in iteration order; a subsystem already present is added again.
        Iterables.addAll( subsystems, newSubsystems );
    }

}
