/*
 * Fetches members over HTTP from the configured installation's rest-1.v1 Data endpoint, parses the
 * response text into assets with V1ModelParser, and hands them to AssetToMember to build the query
 * results. The config and HTTP service are injected through setters and must both be set before
 * either query method runs, because each method dereferences both at its start.
 */
package com.ixtanix.cms.plugin.versionone.member;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.HttpService;
import com.ixtanix.cms.plugin.versionone.member.query.MemberQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MemberQueryResult;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQuery;
import com.ixtanix.cms.plugin.versionone.member.query.MembersQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class MemberDaoImpl implements MemberDao {
    private Cms2Version1Config cms2Version1Config;
    private HttpService httpService;

    public MemberQueryResult querySingle(MemberQuery memberQuery) {
        // Path shape is installation/rest-1.v1/Data/type/number, taken from the member id; for an
        // id of type T and number 20 the path ends in Data/T/20.
        StringBuffer path = new StringBuffer(cms2Version1Config.getInstallation());
        path.append("/").append("rest-1.v1");
        path.append("/").append("Data");
        path.append("/").append(memberQuery.getId().getType());
        path.append("/").append(memberQuery.getId().getNumber());

        // No parameters are added, so the encoded query string carries none.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        String queryParams = URLEncodedUtils.format(paramsList, "UTF-8");
        String uriAsString = httpService.getURIAsString(path.toString(), queryParams);

        // A new parser and converter are made on every call, so no parsing state carries over
        // between requests.
        V1ModelParser v1ModelParser = new V1ModelParser();
        Asset asset = v1ModelParser.parseAsset(uriAsString);

        AssetToMember assetToMember = new AssetToMember();
        return assetToMember.createMemberQueryResult(memberQuery, asset);
    }

    public MembersQueryResult query(MembersQuery membersQuery) {
        // Same base path as querySingle, but ending at the Member collection rather than a single
        // type and number.
        StringBuffer path = new StringBuffer(cms2Version1Config.getInstallation());
        path.append("/").append("rest-1.v1");
        path.append("/").append("Data");
        path.append("/").append("Member");

        // Unlike querySingle, null is passed as the query string; the request reads the whole
        // Member collection, and the MembersQuery only travels into the result.
        String uriAsString = httpService.getURIAsString(path.toString(), null);

        V1ModelParser v1ModelParser = new V1ModelParser();
        Assets assets = v1ModelParser.parseAssets(uriAsString);

        AssetToMember assetToMember = new AssetToMember();
        return assetToMember.createMembersQueryResult(membersQuery, assets);
    }

    public void setCms2Version1Config(Cms2Version1Config cms2Version1Config) {
        this.cms2Version1Config = cms2Version1Config;
    }

    public void setHttpService(HttpService httpService) {
        this.httpService = httpService;
    }
}
