/*
 * Task kind with display names, mapped from an asset type or found by display name.
 */
package com.ixtanix.cms.plugin.versionone.task;

public enum TaskType
{
    FIX( "Fix" ),
    IMPROVEMENT( "Improvement" );

    private String name;

    private TaskType( final String name )
    {
        this.name = name;
    }

    public String toString()
    {
        return this.name;
    }

    /**
     * The match is exact and case-sensitive: "Story" gives IMPROVEMENT, "Defect" gives FIX,
     * anything else gives null, and a null type throws NullPointerException.
     */
    public static TaskType parseFromAssetType( final String assetType )
    {
        if ( assetType.equals( "Story" ) )
        {
            return TaskType.IMPROVEMENT;
        }
        else if ( assetType.equals( "Defect" ) )
        {
            return TaskType.FIX;
        }

        return null;
    }

    /**
     * Compares against display names without regard to case, so "fix" gives FIX. A null or unknown
     * name gives null.
     */
    public static TaskType getByName( String name )
    {
        for ( TaskType type : values() )
        {
            if ( type.toString().equalsIgnoreCase( name ) )
            {
                return type;
            }
        }
        return null;
    }
}
