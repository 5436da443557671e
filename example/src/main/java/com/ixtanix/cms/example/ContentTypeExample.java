package com.ixtanix.cms.example;

import com.ixtanix.cms.plugin.gsasearch.ContentTypeVerifier;

import java.util.Arrays;

/**
 * Builds a verifier from the content types before "--" and checks each name after it, e.g.
 * {@code article,news -- Article event}.
 */
public class ContentTypeExample
{

    public static void main( final String[] args )
    {
        final int separator = Arrays.asList( args ).indexOf( "--" );
        if ( separator < 0 )
        {
            System.err.println( "Usage: TYPE... -- NAME..." );
            System.exit( 2 );
        }
        final ContentTypeVerifier verifier = new ContentTypeVerifier( Arrays.copyOfRange( args, 0, separator ) );

        for ( final String name : Arrays.copyOfRange( args, separator + 1, args.length ) )
        {
            System.out.println( "'" + name + "': " + ( verifier.verifyCtyName( name ) ? "accepted" : "rejected" ) );
        }
    }

}
