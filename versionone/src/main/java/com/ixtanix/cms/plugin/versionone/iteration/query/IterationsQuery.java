/*
 * Carries no criteria; an instance only marks a request for iterations.
 */
package com.ixtanix.cms.plugin.versionone.iteration.query;

public class IterationsQuery
{
    public IterationsQuery()
    {
    }
}
