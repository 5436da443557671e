/*
 * Subsystem identifier; all parsing and formatting are inherited from AssetId.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.ixtanix.cms.plugin.versionone.v1model.AssetId;

public class SubsystemId
    extends AssetId
{
    public SubsystemId( String value )
    {
        super( value );
    }
}
