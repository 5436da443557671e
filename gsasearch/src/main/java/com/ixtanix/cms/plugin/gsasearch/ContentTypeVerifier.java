/*
 * Checks content type names against a list fixed in the constructor, ignoring case and surrounding
 * whitespace; an empty or null list accepts any non-empty name.
 */
package com.ixtanix.cms.plugin.gsasearch;

import java.util.HashSet;
import java.util.Set;

public class ContentTypeVerifier
{
    private Set<String> ctyNames = new HashSet<String>();
    private boolean allOk;

    public ContentTypeVerifier( final String[] cty )
    {
        // No content types given: every content type is accepted
        if ( cty == null || ( cty.length == 0 ) )
        {
            allOk = true;
            return;
        }
        allOk = false;
        for ( String c : cty )
        {
            // Stored in the same form that verifyCtyName looks up, so " Photo " matches "photo"; a
            // null element throws NullPointerException.
            ctyNames.add( c.toLowerCase().trim() );
        }
    }

    public boolean verifyCtyName( final String name )
    {
        // Null or empty names are rejected, even when allOk is set.
        if ( name == null || ( name.equals( "" ) ) )
        {
            return false;
        }

        if ( allOk )
        {
            return true;
        }

        return ctyNames.contains( name.toLowerCase().trim() );
    }

    public boolean isAllOk()
    {
        return allOk;
    }
}
