/*
 * Checks ContentTypeVerifier: with null or no configured types it reports isAllOk and accepts any
 * non-empty name; null and empty names are rejected in both setups tried; configured names match
 * ignoring case and spaces around either side.
 */
package com.ixtanix.cms.plugin.gsasearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ContentTypeVerifierTest
{

    @Test
    public void acceptsEveryNameWhenNoTypesAreConfigured()
    {
        for ( final ContentTypeVerifier verifier : new ContentTypeVerifier[] {
            new ContentTypeVerifier( null ), new ContentTypeVerifier( new String[0] ) } )
        {
            assertTrue( verifier.isAllOk() );
            assertTrue( verifier.verifyCtyName( "anything" ) );
        }
    }

    @Test
    public void rejectsNullAndEmptyNamesEvenWhenAllAreAccepted()
    {
        for ( final ContentTypeVerifier verifier : new ContentTypeVerifier[] {
            new ContentTypeVerifier( null ), new ContentTypeVerifier( new String[] { "article" } ) } )
        {
            assertFalse( verifier.verifyCtyName( null ) );
            assertFalse( verifier.verifyCtyName( "" ) );
        }
    }

    @Test
    public void matchesConfiguredNamesIgnoringCaseAndSurroundingSpace()
    {
        // Stray spaces and mixed case here show that both the configured and the checked names are
        // trimmed and compared without case.
        final ContentTypeVerifier verifier = new ContentTypeVerifier( new String[] { " Article", "news " } );

        assertFalse( verifier.isAllOk() );
        assertTrue( verifier.verifyCtyName( "article" ) );
        assertTrue( verifier.verifyCtyName( " NEWS " ) );
        assertFalse( verifier.verifyCtyName( "event" ) );
    }

}
