/*
 * Contract for turning a ProjectsQuery into a ProjectsQueryResult.
 */
package com.ixtanix.cms.plugin.versionone.project;

import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQuery;
import com.ixtanix.cms.plugin.versionone.project.query.ProjectsQueryResult;

/**
 * Loads the list of projects.
 */
public interface ProjectDao
{

    ProjectsQueryResult query( ProjectsQuery projectsQuery );

}
