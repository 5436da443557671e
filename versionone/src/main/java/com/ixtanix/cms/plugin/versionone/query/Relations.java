/*
 * Gathers iterations, members and subsystems into one JAXB-mapped "relations" element. Each of the
 * three collections is created empty with the object, so the add methods can be called at once
 * without null checks. The add methods only pass their input on to the matching collection class,
 * which decides how nulls or duplicates are handled.
 */
package com.ixtanix.cms.plugin.versionone.query;

import com.ixtanix.cms.plugin.versionone.iteration.Iteration;
import com.ixtanix.cms.plugin.versionone.iteration.Iterations;
import com.ixtanix.cms.plugin.versionone.member.Member;
import com.ixtanix.cms.plugin.versionone.member.Members;
import com.ixtanix.cms.plugin.versionone.subsystem.Subsystem;
import com.ixtanix.cms.plugin.versionone.subsystem.Subsystems;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "relations")
@XmlAccessorType(XmlAccessType.NONE)
public class Relations
{

    @XmlElement(name = "iterations")
    private Iterations iterations = new Iterations();

    @XmlElement(name = "members")
    private Members members = new Members();

    @XmlElement(name = "subsystems")
    private Subsystems subsystems = new Subsystems();

    public void addIterations( Iterable<Iteration> newIterations )
    {
        iterations.addIterations( newIterations );
    }

    public void addMembers( Iterable<Member> newMembers )
    {
        members.addMembers( newMembers );
    }

    public void addSubsystems( Iterable<Subsystem> newSubsystems )
    {
        subsystems.addSubsystems( newSubsystems );
    }

}
