/*
 * Turns parsed assets into member results: one asset becomes a Member inside a MemberQueryResult,
 * and a list of assets becomes a Members collection inside a MembersQueryResult. Both paths keep
 * the caller's query on the result and share the same per-asset conversion, so each member is
 * filled the same way whichever query produced it.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.ixtanix.cms.plugin.versionone.member.query.MemberQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MemberQueryResult;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;

class AssetToMember {
    MemberQueryResult createMemberQueryResult(MemberQuery query, Asset asset) {
        MemberQueryResult memberQueryResult = new MemberQueryResult(query);

        Member member = doConvertAssetToMember(asset);
        memberQueryResult.setMember(member);

        return memberQueryResult;
    }

    MembersQueryResult createMembersQueryResult(MembersQuery query, Assets assets) {
        MembersQueryResult membersQueryResult = new MembersQueryResult(query);

        Members members = new Members();
        convertAssetsAndAddToMembers(members, assets);
        membersQueryResult.setMembers(members);

        return membersQueryResult;
    }

    private void convertAssetsAndAddToMembers(Members members, Assets assets) {
        // Members are added in the order getAssets yields them; an empty asset list still yields a
        // non-null, empty Members set on the result.
        for (Asset asset : assets.getAssets()) {
            members.addMember(doConvertAssetToMember(asset));
        }
    }

    private Member doConvertAssetToMember(Asset asset) {
        Member member = new Member();
        // The member id is the asset id's string form, the name comes from the asset's attribute
        // accessor, and nickname and email are read from the attributes named Nickname and Email.
        member.setId(asset.getId().toString());
        member.setName(asset.attribute().getName());
        member.setNickname(asset.getAttributeValue("Nickname"));
        member.setEmail(asset.getAttributeValue("Email"));
        return member;
    }
}
