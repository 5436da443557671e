/*
 * Builds the path to the Scope list under the configured installation, fetches it as text through
 * HttpService, parses it into Assets and maps it with AssetToProject. Both dependencies must be
 * injected through the setters before query is called, or it fails with a NullPointerException.
 */
package com.ixtanix.cms.plugin.versionone.project;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;
import com.ixtanix.cms.plugin.versionone.framework.http.HttpService;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQuery;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.V1ModelParser;

/**
 * Fetches Scope assets over HTTP and converts them with AssetToProject.
 */
class ProjectDaoImpl
    implements ProjectDao
{

    // -- Dependencies:

    private Cms2Version1Config cms2Version1Config;

    /**
     * Shared across calls, while the parser and the mapper are created anew on each query.
     */
    private HttpService httpService;

    @Override
    public ProjectsQueryResult query( final ProjectsQuery projectsQuery )
    {

        // Starts from the installation prefix; for example "/V1" becomes
        // "/V1/rest-1.v1/Data/Scope" after the three appends.
        final StringBuffer path = new StringBuffer( this.cms2Version1Config.getInstallation() );

        path.append( "/" ).append( "rest-1.v1" );
        path.append( "/" ).append( "Data" );
        path.append( "/" ).append( "Scope" );

        // The whole response body comes back as one string, which is parsed in a separate step
        // below.
        final String uriAsString = this.httpService.getURIAsString( path.toString(), null );

        final V1ModelParser v1ModelParser = new V1ModelParser();

        final Assets assets = v1ModelParser.parseAssets( uriAsString );

        final AssetToProject assetToProject = new AssetToProject();

        // The projectsQuery is passed through unchanged so the result can report what was asked.
        return assetToProject.createProjectsQueryResult( projectsQuery, assets );
    }

    // -- Setters:

    public void setCms2Version1Config( final Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }

    public void setHttpService( final HttpService httpService )
    {
        this.httpService = httpService;
    }
}
