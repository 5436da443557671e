/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ixtanix.cms.plugin.versionone.project.query;

public class ProjectsQuery
{
}
