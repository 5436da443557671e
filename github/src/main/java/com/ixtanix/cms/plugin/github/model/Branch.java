/*
 * Holds the name of one branch whose commits are read.
 */
package com.ixtanix.cms.plugin.github.model;

public class Branch
{

    private final String name;

    public Branch( final String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

}
