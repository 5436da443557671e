/*
 * Holds the member id to fetch; byId creates one with that id set, as MemberFetcher does on each
 * cache miss.
 */
package com.ixtanix.cms.plugin.versionone.member.query;

import com.ixtanix.cms.plugin.versionone.member.MemberId;

public class MemberQuery
{
    private MemberId id;

    public MemberId getId() {
        return id;
    }

    public void setId(MemberId id) {
        this.id = id;
    }

    public static MemberQuery byId(MemberId id) {
        MemberQuery spec = new MemberQuery();
        spec.setId(id);
        return spec;
    }
}
