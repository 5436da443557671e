/*
 * Turns parsed Assets into a ProjectsQueryResult that carries the original query. Each asset
 * becomes one Project holding only its id and name.
 */
package com.ixtanix.cms.plugin.versionone.project;

import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQuery;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;

/**
 * Maps generic V1 model assets onto Project objects.
 */
class AssetToProject
{

    ProjectsQueryResult createProjectsQueryResult( final ProjectsQuery projectsQuery, final Assets assets )
    {
        final ProjectsQueryResult projectsQueryResult = new ProjectsQueryResult( projectsQuery );

        final Projects projects = new Projects();

        // Keeps the assets' order, one project per asset; no assets gives an empty Projects rather
        // than null.
        for ( final Asset asset : assets.getAssets() )
        {
            final Project project = new Project();
            // The id is the text form of the asset's id object, stored as a plain string.
            project.setId( asset.getId().toString() );
            project.setName( asset.attribute().getName() );
            projects.addProject( project );
        }

        projectsQueryResult.setProjects( projects );

        return projectsQueryResult;
    }

}
