/*
 * Loads subsystems by id through the DAO and keeps them in a map, so repeated lookups skip the
 * DAO. After loading a subsystem it walks up its parent chain, so the map also holds each ancestor
 * the DAO returns.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQueryResult;
import com.google.common.collect.Maps;

import java.util.Map;

public class SubsystemFetcher
{

    private SubsystemDao dao;

    /**
     * Keyed by the id that the loaded subsystem reports, not by the id that was asked for.
     */
    private Map<SubsystemId, Subsystem> fetchedSubsystems = Maps.newHashMap();

    public SubsystemFetcher( SubsystemDao dao )
    {
        this.dao = dao;
    }

    public Subsystem fetchSubsystem( SubsystemId id )
    {
        Subsystem subsystem = fetchedSubsystems.get( id );

        if ( subsystem == null )
        {
            final SubsystemQueryResult result = dao.querySingle( SubsystemQuery.byId( id ) );

            subsystem = result.getSubsystem();

            // A null result is not cached, so each later request for that id goes to the DAO
            // again.
            if ( subsystem != null )
            {
                fetchedSubsystems.put( subsystem.getId(), subsystem );

                if ( subsystem.getParentId() != null )
                {
                    // The subsystem is cached before this call, so reaching an id already in the
                    // map ends the walk.
                    fetchSubsystem( subsystem.getParentId() );
                }
            }
        }

        return subsystem;
    }

    /**
     * A live view of the map values: it reflects later fetches and has no defined order.
     */
    public Iterable<Subsystem> getSubsystems()
    {
        return fetchedSubsystems.values();
    }
}
