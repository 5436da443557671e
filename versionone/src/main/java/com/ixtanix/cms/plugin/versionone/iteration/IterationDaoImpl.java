/*
 * Fetches iterations from the remote REST data endpoint. Each call builds a path under the
 * configured installation, fetches the text through HttpService, parses it with V1ModelParser and
 * converts the asset model through AssetToIteration. Both collaborators arrive by setter and must
 * be set before either query method is called.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.HttpService;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQueryResult;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

class IterationDaoImpl
    implements IterationDao
{

    private Cms2Version1Config cms2Version1Config;

    private HttpService httpService;

    @Override
    public IterationQueryResult querySingle( IterationQuery iterationQuery )
    {

        // For an installation "v1" and an id of type "Timebox" and number "42", the path becomes
        // "v1/rest-1.v1/Data/Timebox/42".
        final StringBuffer path = new StringBuffer( this.cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );
        path.append( "/" ).append( "Data" );
        path.append( "/" ).append( iterationQuery.getId().getType() );
        path.append( "/" ).append( iterationQuery.getId().getNumber() );

        // Params:
        final List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // The list is empty, so URLEncodedUtils.format returns an empty string rather than null.
        final String query = URLEncodedUtils.format( paramsList, "UTF-8" );

        final String uriAsString = this.httpService.getURIAsString( path.toString(), query );

        // A new parser and converter are created per call, so the DAO keeps no state beyond its
        // two injected collaborators.
        final V1ModelParser v1ModelParser = new V1ModelParser();
        final Asset asset = v1ModelParser.parseAsset( uriAsString );

        final AssetToIteration assetToIteration = new AssetToIteration();

        return assetToIteration.createIterationQueryResult( iterationQuery, asset );
    }

    @Override
    public IterationsQueryResult query( IterationsQuery iterationsQuery )
    {

        // Always requests the whole Timebox collection; iterationsQuery does not shape the request
        // and is only attached to the result.
        final StringBuffer path = new StringBuffer( this.cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );
        path.append( "/" ).append( "Data" );
        path.append( "/" ).append( "Timebox" );

        final String uriAsString = this.httpService.getURIAsString( path.toString(), null );

        final V1ModelParser v1ModelParser = new V1ModelParser();

        final Assets assets = v1ModelParser.parseAssets( uriAsString );

        final AssetToIteration assetToIteration = new AssetToIteration();

        return assetToIteration.createIterationsQueryResult( iterationsQuery, assets );
    }


    public void setCms2Version1Config( Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }

    public void setHttpService( HttpService httpService )
    {
        this.httpService = httpService;
    }
}
