package com.ixtanix.cms.plugin.versionone.member.query;

import com.ixtanix.cms.plugin.versionone.member.Members;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps a members query and the Members collection built for it, marshalled by JAXB as
 * members-query then members in the order propOrder gives.
 */
@XmlRootElement(name = "members-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "membersQuery", "members" })
public class MembersQueryResult
{
    private MembersQuery membersQuery;
    private Members members;

    // Needed by JAXB; both fields start null.
    public MembersQueryResult()
    {
    }

    // AssetToMember builds the result this way and then sets the collection with setMembers.
    public MembersQueryResult(MembersQuery membersQuery)
    {
        this.membersQuery = membersQuery;
    }

    @XmlElement(name="members-query")
    public MembersQuery getMembersQuery() {
        return membersQuery;
    }

    public void setMembers(Members members) {
        this.members = members;
    }

    @XmlElement(name="members")
    public Members getMembers() {
        return members;
    }
}
