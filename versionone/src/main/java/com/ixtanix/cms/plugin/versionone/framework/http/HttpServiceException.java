/*
 * Unchecked exception for HTTP failures, so callers need not declare it; the two-argument form
 * keeps the underlying cause.
 */
package com.ixtanix.cms.plugin.versionone.framework.http;

public class HttpServiceException
    extends RuntimeException
{

    public HttpServiceException( final String message, final Throwable throwable )
    {
        super( message, throwable );
    }

    public HttpServiceException( final String message )
    {
        super( message );
    }
}
