/*
 * An empty criteria holder; SubsystemDaoImpl only copies it into the result.
 */
package com.ixtanix.cms.plugin.versionone.subsystem.query;

public class SubsystemsQuery
{
}
