/*
 * Couples a member query with the member returned for it, bound to XML by JAXB with the
 * member-query element first and the member element second.
 */
package com.ixtanix.cms.plugin.versionone.member.query;

import com.ixtanix.cms.plugin.versionone.member.Member;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "member-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "memberQuery", "member" })
public class MemberQueryResult {
    private MemberQuery memberQuery;
    private Member member;

    // No-argument constructor for JAXB; both fields stay null until set.
    public MemberQueryResult()
    {
    }

    // The member is attached afterwards with setMember, as AssetToMember does.
    public MemberQueryResult(MemberQuery memberQuery)
    {
        this.memberQuery = memberQuery;
    }

    @XmlElement(name="member-query")
    public MemberQuery getMemberQuery() {
        return memberQuery;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    @XmlElement(name="member")
    public Member getMember() {
        return member;
    }
}
