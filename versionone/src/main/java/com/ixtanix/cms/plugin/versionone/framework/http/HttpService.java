/*
 * Contract for fetching the body found at a path and query, returned as text.
 */
package com.ixtanix.cms.plugin.versionone.framework.http;

public interface HttpService {
    public String getURIAsString(String path, String query);
}
