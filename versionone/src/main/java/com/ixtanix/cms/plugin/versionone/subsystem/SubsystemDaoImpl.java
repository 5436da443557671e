/*
 * Reads subsystems from the REST data endpoint of the configured installation and turns the
 * responses into query results. Each method builds a path from the installation base, requests it
 * through HttpService, parses the text with V1ModelParser, and hands the parsed assets to
 * AssetToSubsystem. Both setters must be called before either query, because the methods use the
 * config and the HTTP service without checking them for null.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.HttpService;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQueryResult;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class SubsystemDaoImpl
    implements SubsystemDao
{

    private Cms2Version1Config cms2Version1Config;

    private HttpService httpService;

    /**
     * The path has the form installation/rest-1.v1/Data/type/number, with both parts taken from
     * the queried id; for an id with type T and number 5 it ends in /Data/T/5.
     */
    public SubsystemQueryResult querySingle( final SubsystemQuery query )
    {

        // <installation>/rest-1.v1/Data/:assettype/:assetid

        StringBuffer path = new StringBuffer( this.cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );
        path.append( "/" ).append( "Data" );
        path.append( "/" ).append( query.getId().getType() );
        path.append( "/" ).append( query.getId().getNumber() );
        // The list stays empty, so format yields an empty string, and that empty string is what
        // getURIAsString receives.
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        String queryParams = URLEncodedUtils.format( paramsList, "UTF-8" );

        String uriAsString = this.httpService.getURIAsString( path.toString(), queryParams );

        // A new parser is made on each call, so no parser state is shared between requests.
        V1ModelParser v1ModelParser = new V1ModelParser();
        Asset asset = v1ModelParser.parseAsset( uriAsString );

        AssetToSubsystem assetToSubsystem = new AssetToSubsystem();
        return assetToSubsystem.createSubsystemQueryResult( query, asset );
    }

    /**
     * Requests every Theme asset under the installation and passes null instead of a query string.
     * SubsystemsQuery has no fields, so the query argument only gets copied into the result.
     */
    public SubsystemsQueryResult query( final SubsystemsQuery query )
    {
        StringBuffer path = new StringBuffer( this.cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );
        path.append( "/" ).append( "Data" );
        path.append( "/" ).append( "Theme" );

        String uriAsString = this.httpService.getURIAsString( path.toString(), null );

        V1ModelParser v1ModelParser = new V1ModelParser();
        Assets assets = v1ModelParser.parseAssets( uriAsString );

        AssetToSubsystem assetToSubsystem = new AssetToSubsystem();
        return assetToSubsystem.createSubsystemsQueryResult( query, assets );

    }

    /**
     * Must be set before any query is run.
     */
    public void setCms2Version1Config( final Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }

    public void setHttpService( final HttpService httpService )
    {
        this.httpService = httpService;
    }
}
