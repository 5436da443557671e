/*
 * Performs authenticated HTTP GET requests and returns the response body as a string. The target
 * URI comes from V1URIResolver using the injected config, which also supplies the username and
 * password. Any transport or protocol failure surfaces as the unchecked HttpServiceException.
 */
package com.ixtanix.cms.plugin.versionone.framework.http;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;

import java.io.IOException;
import java.net.URI;
import java.util.logging.Logger;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

class HttpServiceImpl
    implements HttpService
{

    /**
     * Injected through the setter below, and must be set before getURIAsString runs, since both
     * the URI and the credentials are read from it.
     */
    private Cms2Version1Config cms2Version1Config;

    private final static Logger LOG = Logger.getLogger( HttpServiceImpl.class.getName() );

    public String getURIAsString( String path, String queryParams )
    {

        // A fresh client is made on each call and released in the finally block, so no connection
        // state carries over between requests.
        final DefaultHttpClient httpClient = new DefaultHttpClient();

        try
        {
            final URI uri = V1URIResolver.resolveURI( this.cms2Version1Config, path, queryParams );

            // Logs only the URI; the credentials are not part of it.
            LOG.info( "Requesting URI: " + uri );

            // The credentials are scoped to this host and the request's port.
            httpClient.getCredentialsProvider().setCredentials( new AuthScope( uri.getHost(), uri.getPort() ),
                                                                new UsernamePasswordCredentials( this.cms2Version1Config.getUser(),
                                                                                                 this.cms2Version1Config.getPassword() ) );

            final HttpGet httpget = new HttpGet( uri );

            // BasicResponseHandler returns the body for 2xx responses and throws
            // HttpResponseException, a ClientProtocolException, for status 300 or above, which the
            // first catch wraps.
            final ResponseHandler<String> responseHandler = new BasicResponseHandler();
            return httpClient.execute( httpget, responseHandler );
        }
        catch ( ClientProtocolException e )
        {
            throw new HttpServiceException( "Failed to execute HTTP GET request: " + e.getMessage(), e );
        }
        catch ( IOException e )
        {
            throw new HttpServiceException( "Failed to execute HTTP GET request: " + e.getMessage(), e );
        }
        finally
        {
            // Runs on success and failure alike, and only after execute has returned or thrown, so
            // the body is already read when the connections close.
            httpClient.getConnectionManager().shutdown();
        }
    }

    public void setCms2Version1Config( Cms2Version1Config cms2Version1Config )
    {
        this.cms2Version1Config = cms2Version1Config;
    }
}
