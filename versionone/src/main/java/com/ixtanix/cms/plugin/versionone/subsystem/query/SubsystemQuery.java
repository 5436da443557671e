/*
 * Holds the id for a single-subsystem lookup. byId builds one in a single step, and the id is
 * stored as given, including null.
 */
package com.ixtanix.cms.plugin.versionone.subsystem.query;

import com.ixtanix.cms.plugin.versionone.subsystem.SubsystemId;

public class SubsystemQuery
{

    private SubsystemId id;

    public SubsystemId getId()
    {
        return id;
    }

    public void setId( SubsystemId id )
    {
        this.id = id;
    }

    public static SubsystemQuery byId( SubsystemId id )
    {
        SubsystemQuery spec = new SubsystemQuery();
        spec.setId( id );

        return spec;
    }
}
