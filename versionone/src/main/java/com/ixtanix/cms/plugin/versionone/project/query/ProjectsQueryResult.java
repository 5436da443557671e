/*
 * Pairs a ProjectsQuery with the Projects it produced for JAXB output. Because of the NONE access
 * type, only the two annotated getters are written, and the names in propOrder must match the
 * property names those getters define.
 */
package com.ixtanix.cms.plugin.versionone.project.query;

import com.ixtanix.cms.plugin.versionone.project.Projects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Only the annotated getters are written, in propOrder order: the query first, then the projects.
 */
@XmlRootElement(name = "projects-query-result")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(propOrder = { "projectsQuery", "projects" })
public class ProjectsQueryResult
{
    // Null when the no-argument constructor is used.
    private ProjectsQuery projectsQuery;

    // Null until setProjects is called, and by default JAXB omits a null element from the output.
    private Projects projects;

    // JAXB needs this no-argument constructor.
    public ProjectsQueryResult()
    {
    }

    public ProjectsQueryResult( final ProjectsQuery projectsQuery )
    {
        this.projectsQuery = projectsQuery;
    }

    @XmlElement(name = "projects-query")
    public ProjectsQuery getProjectsQuery()
    {
        return projectsQuery;
    }

    public void setProjects( final Projects projects )
    {
        this.projects = projects;
    }

    @XmlElement(name = "projects")
    public Projects getProjects()
    {
        return projects;
    }
}
