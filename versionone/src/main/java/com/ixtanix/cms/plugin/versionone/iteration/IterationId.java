/*
 * Distinct id type for iterations; the value goes to AssetId unchanged.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.ixtanix.cms.plugin.versionone.v1model.AssetId;

public class IterationId
    extends AssetId
{

    public IterationId( String value )
    {
        super( value );
    }
}
