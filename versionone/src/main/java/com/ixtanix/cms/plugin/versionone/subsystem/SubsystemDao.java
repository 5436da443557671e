/*
 * Data access for subsystems: a lookup by id that returns one result, and a list query that
 * returns a result holding many subsystems.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQueryResult;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQueryResult;

public interface SubsystemDao
{

    SubsystemQueryResult querySingle( SubsystemQuery query );

    SubsystemsQueryResult query( SubsystemsQuery query );

}
