/*
 * Read access to iterations: either a single one looked up through an IterationQuery, or a
 * collection fetched through an IterationsQuery, each returned as a result object.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQueryResult;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQueryResult;

public interface IterationDao
{

    IterationQueryResult querySingle( IterationQuery iterationQuery );

    IterationsQueryResult query( IterationsQuery iterationsQuery );

}
