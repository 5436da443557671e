/*
 * Holds one commit's id and message; the reader trims the message and the ticket pattern searches
 * it.
 */
package com.ixtanix.cms.plugin.github.model;

public class Commit
{

    /**
     * The commit's SHA.
     */
    private final String id;

    private final String message;

    public Commit( final String id, final String message )
    {
        this.id = id;
        this.message = message;
    }

    public String getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

}
