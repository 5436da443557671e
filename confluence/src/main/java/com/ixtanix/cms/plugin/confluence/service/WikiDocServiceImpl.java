/*
 * Fetches spaces, rendered pages and attachment files from a Confluence server over its REST API
 * and turns the JSON answers into SpaceModel, HTML strings and FileModel. Every public method goes
 * through get(), which builds the URI from baseUrl, opens a new HTTP client with the stored user
 * and password, and turns 404 and 401 answers into readable exceptions. renderPage and getFile
 * first locate the page by space key and title with findPage; getFile then lists that page's
 * attachments and downloads one. The three setters must be called before any request, since every
 * URI and credential is read from those fields.
 */
package com.ixtanix.cms.plugin.confluence.service;

import com.ixtanix.cms.plugin.confluence.model.FileModel;
import com.ixtanix.cms.plugin.confluence.model.SpaceModel;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractResponseHandler;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads spaces, pages and attachments through Confluence's REST API with basic authentication.
 */
public class WikiDocServiceImpl implements WikiDocService {
    private static final Logger LOG = Logger.getLogger(WikiDocServiceImpl.class.getName());

    // -- Dependencies:

    private String baseUrl;
    /**
     * Set through the setters below and used for every request; user also appears in the message
     * for refused credentials.
     */
    private String user;
    private String password;

    public SpaceModel getSpace(String spaceKey) throws Exception {
        // A 404 for this path surfaces as "Space KEY not found" through the label passed to get().
        JSONObject space = new JSONObject(get("/rest/api/space/" + encode(spaceKey), new BasicResponseHandler(), "Space " + spaceKey));
        return new SpaceModel(space.getString("key"), space.getString("name"));
    }

    public String renderPage(String spaceKey, String pageTitle) throws Exception {
        // body.view.value is present because findPage asks for expand=body.view; it holds the
        // page's HTML as the server renders it.
        return findPage(spaceKey, pageTitle).getJSONObject("body").getJSONObject("view").getString("value");
    }

    /**
     * The page's first attachment.
     */
    public FileModel getFile(String spaceKey, String pageTitle) throws Exception {
        // Only the page id is needed to address its attachments.
        String pageId = findPage(spaceKey, pageTitle).getString("id");
        JSONArray attachments = new JSONObject(get("/rest/api/content/" + pageId + "/child/attachment", new BasicResponseHandler(),
                "Page " + pageId)).getJSONArray("results");
        // An empty results array means the page exists but has no attachment; the request itself
        // succeeded.
        if (attachments.isEmpty()) {
            throw new Exception("No file attached to page '" + pageTitle + "' in space " + spaceKey);
        }
        // Only the first attachment, in the order the server lists them, is read.
        JSONObject attachment = attachments.getJSONObject(0);
        // The download link is a server-relative path, so get() prefixes it with baseUrl like
        // every other call. This handler returns the body as raw bytes instead of a string, so
        // binary files arrive intact; as an AbstractResponseHandler it still throws for statuses
        // of 300 or above.
        byte[] bytes = get(attachment.getJSONObject("_links").getString("download"), new AbstractResponseHandler<byte[]>() {
            @Override
            public byte[] handleEntity(HttpEntity entity) throws IOException {
                return EntityUtils.toByteArray(entity);
            }
        }, "File " + attachment.getString("title"));
        // The name comes from the attachment title and the type from metadata.mediaType, not from
        // the download's response headers.
        return new FileModel(attachment.getString("title"), attachment.getJSONObject("metadata").getString("mediaType"), bytes);
    }

    private JSONObject findPage(String spaceKey, String pageTitle) throws Exception {
        // Space key and title are form-encoded into the query, e.g. the title Release Notes goes
        // out as Release+Notes. expand=body.view makes the server include the rendered HTML that
        // renderPage reads.
        JSONArray pages = new JSONObject(get("/rest/api/content?spaceKey=" + encode(spaceKey) + "&title=" + encode(pageTitle) + "&expand=body.view",
                new BasicResponseHandler(), "Space " + spaceKey)).getJSONArray("results");
        // A title with no match gives an empty results array, not a 404, so the missing page is
        // reported here.
        if (pages.isEmpty()) {
            throw new Exception("Page '" + pageTitle + "' not found in space " + spaceKey);
        }
        // If several pages match, the first listed is used.
        return pages.getJSONObject(0);
    }

    /**
     * GETs a path below the base URL. The handlers throw for any status of 300 or above; that
     * error is rethrown saying what was not found or what failed.
     */
    private <T> T get(String pathAndQuery, ResponseHandler<T> handler, String what) throws Exception {
        URI uri = URI.create(baseUrl + pathAndQuery);
        LOG.info("Requesting URI: " + uri);

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // The credentials apply only to the request's host and port. HttpClient sends them in
        // answer to the server's 401 challenge, not with the first request.
        credentialsProvider.setCredentials(new AuthScope(uri.getHost(), uri.getPort()), new UsernamePasswordCredentials(user, password));

        // A new client is built for each request and closed by try-with-resources, so no
        // connection or authentication state carries over between calls.
        try (CloseableHttpClient httpClient = HttpClients.custom().setDefaultCredentialsProvider(credentialsProvider).build()) {
            // execute consumes the response and returns only the handler's result; IOExceptions
            // other than HttpResponseException, such as a refused connection, pass through
            // unchanged.
            return httpClient.execute(new HttpGet(uri), handler);
        } catch (HttpResponseException e) {
            // The caller's label names the missing thing, e.g. "Space NOPE not found".
            if (e.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
                throw new Exception(what + " not found", e);
            }
            // A 401 that remains after the credentials were offered means the user or password was
            // rejected.
            if (e.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                throw new Exception("Confluence refused the credentials of user " + user, e);
            }
            // Any other error status keeps the handler's message, which carries the status text.
            throw new Exception("Confluence failed to answer GET " + uri + ": " + e.getMessage(), e);
        }
    }

    private static String encode(String value) {
        // Form encoding: spaces become + and non-ASCII characters become UTF-8 percent escapes.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    // -- Setters:

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
