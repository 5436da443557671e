/*
 * Builds an absolute URI from the config's scheme, domain and port plus the caller's path and
 * query, with no fragment. A malformed result is rethrown as an unchecked exception with the cause
 * attached.
 */
package com.ixtanix.cms.plugin.versionone.framework.http;

import com.ixtanix.cms.plugin.versionone.Cms2Version1Config;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.utils.URIUtils;

public class V1URIResolver
{


    public static URI resolveURI( Cms2Version1Config cms2Version1Config, String path, String queryParams ) 
    {


        try
        {
            return URIUtils.createURI( cms2Version1Config.getScheme(), cms2Version1Config.getDomain(), cms2Version1Config.getPort(),
                                                               path, queryParams, null );
        }
        catch ( URISyntaxException e )
        {
            throw new RuntimeException( "Failed to create URI" + e.getMessage(), e );
        }
    }
}
