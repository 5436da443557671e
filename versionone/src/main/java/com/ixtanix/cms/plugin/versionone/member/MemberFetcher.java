/*
 * Caches members fetched by id, so repeated lookups of the same id skip the DAO; getMembers
 * exposes every member fetched so far.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.ixtanix.cms.plugin.versionone.member.query.MemberQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MemberQueryResult;
import com.google.common.collect.Maps;

import java.util.Map;

public class MemberFetcher {
    private MemberDao memberDao;
    private Map<MemberId, Member> fetchedMembers = Maps.newHashMap();

    public MemberFetcher(MemberDao memberDao) {
        this.memberDao = memberDao;
    }

    public Member fetchMember(MemberId id) {
        Member member = fetchedMembers.get(id);

        // On a miss the DAO is queried; a null member is not stored, so the same id is queried
        // again next time.
        if (member == null) {
            MemberQueryResult result = memberDao.querySingle(MemberQuery.byId(id));
            member = result.getMember();

            if (member != null) {
                // Stored under the id the member reports, so later lookups hit only when that id
                // equals the one requested.
                fetchedMembers.put(member.getId(), member);
            }
        }

        return member;
    }

    public Iterable<Member> getMembers() {
        // Returns the map's live values view, in no set order.
        return fetchedMembers.values();
    }
}
