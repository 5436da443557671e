/*
 * Asset id type that marks an id as belonging to a task.
 */
package com.ixtanix.cms.plugin.versionone.task;

import com.ixtanix.cms.plugin.versionone.v1model.AssetId;

public class TaskId
    extends AssetId
{

    public TaskId( final String value )
    {
        super( value );
    }
}
