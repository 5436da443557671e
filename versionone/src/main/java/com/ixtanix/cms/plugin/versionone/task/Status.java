/*
 * Task status with display names, plus a parser that maps status text to a constant without regard
 * to case.
 */
package com.ixtanix.cms.plugin.versionone.task;

public enum Status
{
    FUTURE( "Future" ),
    IN_PROGRESS( "In progress" ),
    DONE( "Done" ),
    ACCEPTED( "Accepted" );

    private String name;

    private Status( final String name )
    {
        this.name = name;
    }

    /**
     * Returns the display name, e.g. IN_PROGRESS gives "In progress".
     */
    public String toString()
    {
        return this.name;
    }

    /**
     * Null, empty or unknown text gives null. "IN PROGRESS" gives IN_PROGRESS. Text is not
     * trimmed, so " Done" gives null.
     */
    public static Status parseFromAssetTask( final String attributeValue )
    {
        if ( attributeValue == null )
        {
            return null;
        }

        if ( attributeValue.length() == 0 )
        {
            return null;
        }

        if ( "accepted".equalsIgnoreCase( attributeValue ) )
        {
            return ACCEPTED;
        }

        if ( "done".equalsIgnoreCase( attributeValue ) )
        {
            return DONE;
        }

        if ( "in progress".equalsIgnoreCase( attributeValue ) )
        {
            return IN_PROGRESS;
        }

        if ( "future".equalsIgnoreCase( attributeValue ) )
        {
            return FUTURE;
        }

        return null;
    }
}
