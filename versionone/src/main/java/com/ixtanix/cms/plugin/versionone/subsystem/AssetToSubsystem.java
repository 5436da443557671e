/*
 * Turns parsed model assets into Subsystem objects and wraps them in single or list query results.
 * Both result builders go through one conversion routine, so a lone asset and each asset in a list
 * are mapped the same way. The id comes from the asset id, the name from its attributes, and the
 * parent from the asset behind the "Parent" relation when there is one.
 */
package com.ixtanix.cms.plugin.versionone.subsystem;

import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemQueryResult;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQuery;
import com.ixtanix.cms.plugin.versionone.subsystem.query.SubsystemsQueryResult;
import com.ixtanix.cms.plugin.versionone.v1model.Asset;
import com.ixtanix.cms.plugin.versionone.v1model.Assets;
import com.ixtanix.cms.plugin.versionone.v1model.Relation;

class AssetToSubsystem
{
    /**
     * The result keeps the query it answers next to the converted subsystem.
     */
    SubsystemQueryResult createSubsystemQueryResult( SubsystemQuery query, Asset asset )
    {
        SubsystemQueryResult subsystemQueryResult = new SubsystemQueryResult( query );

        Subsystem subsystem = doConvertAssetToSubsystem( asset );
        subsystemQueryResult.setSubsystem( subsystem );

        return subsystemQueryResult;
    }

    SubsystemsQueryResult createSubsystemsQueryResult( SubsystemsQuery query, Assets assets )
    {
        SubsystemsQueryResult subsystemsQueryResult = new SubsystemsQueryResult( query );

        Subsystems subsystems = new Subsystems();

        convertAssetsAndAddToSubsystems( subsystems, assets );

        subsystemsQueryResult.setSubsystems( subsystems );

        return subsystemsQueryResult;
    }

    /**
     * Subsystems are added in the order getAssets yields them; an empty asset list leaves the
     * collection empty.
     */
    private void convertAssetsAndAddToSubsystems( Subsystems subsystems, Assets assets )
    {
        for ( Asset asset : assets.getAssets() )
        {
            subsystems.addSubsystem( doConvertAssetToSubsystem( asset ) );
        }
    }

    private Subsystem doConvertAssetToSubsystem( Asset asset )
    {
        Subsystem subsystem = new Subsystem();
        subsystem.setId( asset.getId().toString() );
        subsystem.setName( asset.attribute().getName() );

        // A missing Parent relation, or one with no asset, leaves the parent unset.
        Relation parentRelation = asset.getRelation( "Parent" );

        if ( parentRelation != null && parentRelation.getAsset() != null )
        {
            // The idref is wrapped in SubsystemId and then stored through its toString, which
            // comes from AssetId.
            SubsystemId parentId = new SubsystemId( parentRelation.getAsset().getIdref() );

            subsystem.setParent( parentId.toString() );
        }

        return subsystem;
    }
}
