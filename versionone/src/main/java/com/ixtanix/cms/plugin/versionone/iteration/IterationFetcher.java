/*
 * Memoizes iteration lookups in front of an IterationDao: a hit is served from the map, while a
 * miss queries the DAO and stores the result when it is not null.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQueryResult;
import com.google.common.collect.Maps;

import java.util.Map;

public class IterationFetcher
{

    private IterationDao iterationDao;

    private Map<IterationId, Iteration> fetchedIterations = Maps.newHashMap();

    public IterationFetcher( IterationDao iterationDao )
    {
        this.iterationDao = iterationDao;
    }

    public Iteration fetchIteration( IterationId id )
    {

        Iteration iteration = this.fetchedIterations.get( id );

        if ( iteration == null )
        {
            final IterationQueryResult result = this.iterationDao.querySingle( IterationQuery.byId( id ) );

            iteration = result.getIteration();

            // A null result is not stored, so a later call with the same id queries the DAO again.
            if ( iteration != null )
            {
                this.fetchedIterations.put( iteration.getId(), iteration );
            }
        }

        return iteration;

    }

    public Iterable<Iteration> getIterations()
    {
        // A live view of the map's values that covers only iterations fetched so far and reflects
        // later fetches.
        return this.fetchedIterations.values();
    }
}
