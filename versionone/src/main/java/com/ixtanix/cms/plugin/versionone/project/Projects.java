/*
 * Collects Project objects into a JAXB projects root, with one project child per entry in
 * insertion order.
 */
package com.ixtanix.cms.plugin.versionone.project;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "projects")
@XmlAccessorType(XmlAccessType.NONE)
public class Projects
{

    /**
     * Starts empty, so a query that finds no scopes still marshals an empty projects element.
     */
    @XmlElement(name = "project")
    private List<Project> projects = new ArrayList<Project>();

    public void addProject( final Project project )
    {
        projects.add( project );
    }

}
