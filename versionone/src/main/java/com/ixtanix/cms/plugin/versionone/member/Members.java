/*
 * Collects Member objects into a JAXB members root, where each is written as a member child in
 * insertion order.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "members")
@XmlAccessorType(XmlAccessType.NONE)
public class Members {

    /**
     * Starts as an empty list, so an empty Members marshals with no member children.
     */
    @XmlElement(name = "member")
    private List<Member> members = new ArrayList<Member>();

    public void addMember(Member member) {
        members.add(member);
    }

    /**
     * Appends in iteration order without removing duplicates.
     */
    public void addMembers(Iterable<Member> newMembers) {
        Iterables.addAll(members, newMembers);
    }
}
