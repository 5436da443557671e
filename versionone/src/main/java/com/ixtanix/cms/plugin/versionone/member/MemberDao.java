/*
 * Defines two member lookups: one by id that returns a single-member result, and one that returns
 * the member list as a collection result.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.ixtanix.cms.plugin.versionone.member.query.MemberQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MemberQueryResult;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQueryResult;

public interface MemberDao
{
    MemberQueryResult querySingle(MemberQuery memberQuery);

    MembersQueryResult query(MembersQuery membersQuery);
}
