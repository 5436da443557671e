/*
 * Contract for query results that carry an attached Relations bundle.
 */
package com.ixtanix.cms.plugin.versionone.query;

public interface QueryResultWithRelations
{
    public void setRelations( Relations relations );

    public Relations getRelations();

}
