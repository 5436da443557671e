/*
 * Converts parsed asset models into Iteration objects and wraps them, together with the query they
 * answer, in single or list query results. Both public paths go through doConvertAssetToIteration,
 * so the field mapping is defined in one place.
 */
package com.ixtanix.cms.plugin.versionone.iteration;

import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationQueryResult;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQuery;
import com.ixtanix.cms.plugin.versionone.iteration.query.IterationsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;

class AssetToIteration
{

    /**
     * Wraps one converted asset in a result that also carries the query it answers.
     */
    IterationQueryResult createIterationQueryResult( IterationQuery iterationQuery, Asset asset )
    {
        final IterationQueryResult iterationQueryResult = new IterationQueryResult( iterationQuery );

        Iteration iteration = doConvertAssetToIteration( asset );

        iterationQueryResult.setIteration( iteration );

        return iterationQueryResult;
    }

    /**
     * Converts every asset in the order getAssets returns them; an empty asset list adds nothing
     * to the new Iterations.
     */
    IterationsQueryResult createIterationsQueryResult( IterationsQuery iterationsQuery, Assets assets )
    {

        final IterationsQueryResult iterationsQueryResult = new IterationsQueryResult( iterationsQuery );

        Iterations iterations = new Iterations();

        convertAssetsAndAddToIterations( iterations, assets );

        iterationsQueryResult.setIterations( iterations );

        return iterationsQueryResult;
    }

    private void convertAssetsAndAddToIterations( Iterations iterations, Assets assets )
    {
        for ( final Asset asset : assets.getAssets() )
        {

            iterations.addIteration( doConvertAssetToIteration( asset ) );

        }
    }

    /**
     * Copies the id in its string form, the name from the asset's attribute(), and the values of
     * the BeginDate and EndDate attributes as getAttributeValue returns them.
     */
    private Iteration doConvertAssetToIteration( Asset asset )
    {
        final Iteration iteration = new Iteration();

        iteration.setId( asset.getId().toString() );
        iteration.setName( asset.attribute().getName() );
        iteration.setBeginDate( asset.getAttributeValue( "BeginDate" ) );
        iteration.setEndDate( asset.getAttributeValue( "EndDate" ) );
        return iteration;
    }

}
