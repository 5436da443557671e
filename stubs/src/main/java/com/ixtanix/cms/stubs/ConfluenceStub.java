/*
 * Serves a Confluence-like REST API from a folder over HTTP on the loopback address, for tests and
 * manual runs.
 */
package com.ixtanix.cms.stubs;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for a Confluence server's REST API: a space, a page by space and title with its body
 * rendered as HTML, a page's attachments and their download. It answers from a folder with one
 * folder per space key, holding {@code space.txt} (the space's name), a {@code <title>.html} per
 * page and a {@code <title>/} folder of each page's attached files. Every call needs the user and
 * password it was started with, by basic authentication.
 */
public final class ConfluenceStub
{
    private final Path root;

    private ConfluenceStub( final Path root )
    {
        this.root = root;
    }

    public static HttpServer start( final int port, final Path root, final String user, final String password )
        throws IOException
    {
        final ConfluenceStub stub = new ConfluenceStub( root );
        final HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/", stub::handle ).setAuthenticator( basicAuthenticator( "Confluence", user, password ) );
        server.start();
        return server;
    }

    /**
     * Lets through only requests that give this user and password by basic authentication.
     */
    static BasicAuthenticator basicAuthenticator( final String realm, final String user, final String password )
    {
        return new BasicAuthenticator( realm )
        {
            @Override
            public boolean checkCredentials( final String givenUser, final String givenPassword )
            {
                return user.equals( givenUser ) && password.equals( givenPassword );
            }
        };
    }

    public static void main( final String[] args )
        throws IOException
    {
        if ( args.length != 4 )
        {
            System.err.println( "Usage: ConfluenceStub PORT FOLDER USER PASSWORD" );
            System.exit( 2 );
        }
        start( Integer.parseInt( args[0] ), Paths.get( args[1] ), args[2], args[3] );
        System.out.println( "Confluence stub listening on port " + args[0] );
    }

    private void handle( final HttpExchange exchange )
        throws IOException
    {
        try
        {
            answer( exchange );
        }
        catch ( final RuntimeException e )
        {
            sendJson( exchange, HttpURLConnection.HTTP_BAD_REQUEST,
                      new JSONObject().put( "statusCode", HttpURLConnection.HTTP_BAD_REQUEST ).put( "message", e.toString() ) );
        }
    }

    private void answer( final HttpExchange exchange )
        throws IOException
    {
        final String[] path = exchange.getRequestURI().getPath().substring( 1 ).split( "/" );
        final Map<String, String> params = parseQuery( exchange.getRequestURI().getRawQuery() );
        final List<Path> pages = pages();

        // Only the third path segment is checked, so any two leading segments reach the space
        // answer, while a real Confluence server answers only under /rest/api/space/KEY.
        if ( path.length == 4 && path[2].equals( "space" ) && Files.isDirectory( root.resolve( path[3] ) ) )
        {
            final String name = Files.readString( root.resolve( path[3] ).resolve( "space.txt" ) ).trim();
            sendJson( exchange, new JSONObject().put( "key", path[3] ).put( "name", name ) );
        }
        else if ( path.length == 3 && path[2].equals( "content" ) && Files.isDirectory( root.resolve( params.get( "spaceKey" ) ) ) )
        {
            // Reached only with a spaceKey; without one, the check above throws and the answer is
            // 400, unlike a real Confluence server, which then lists content from all spaces. The
            // body is always included and paging is ignored, while Confluence adds the body only
            // when expand asks for it and pages its results.
            final Path page = root.resolve( params.get( "spaceKey" ) ).resolve( params.get( "title" ) + ".html" );
            final JSONArray results = new JSONArray();
            if ( pages.contains( page ) )
            {
                final JSONObject view = new JSONObject().put( "value", Files.readString( page ) ).put( "representation", "view" );
                results.put( new JSONObject().put( "id", pageId( pages, page ) ).put( "type", "page" )
                    .put( "title", params.get( "title" ) ).put( "body", new JSONObject().put( "view", view ) ) );
            }
            sendJson( exchange, new JSONObject().put( "results", results ).put( "size", results.length() ) );
        }
        else if ( path.length == 6 && path[2].equals( "content" ) && path[4].equals( "child" ) && path[5].equals( "attachment" )
            && pageOf( pages, path[3] ) != null )
        {
            final JSONArray results = new JSONArray();
            for ( final Path file : attachments( pageOf( pages, path[3] ) ) )
            {
                final String name = file.getFileName().toString();
                results.put( new JSONObject().put( "id", "att" + path[3] + "-" + results.length() ).put( "type", "attachment" ).put( "title", name )
                    .put( "metadata", new JSONObject().put( "mediaType", mediaType( name ) ) )
                    .put( "_links", new JSONObject().put( "download", "/download/attachments/" + path[3] + "/"
                        + URLEncoder.encode( name, StandardCharsets.UTF_8 ).replace( "+", "%20" ) ) ) );
            }
            sendJson( exchange, new JSONObject().put( "results", results ).put( "size", results.length() ) );
        }
        else if ( path.length == 4 && path[0].equals( "download" ) && pageOf( pages, path[2] ) != null
            && Files.isRegularFile( attachmentFolder( pageOf( pages, path[2] ) ).resolve( path[3] ) ) )
        {
            final Path file = attachmentFolder( pageOf( pages, path[2] ) ).resolve( path[3] );
            send( exchange, HttpURLConnection.HTTP_OK, mediaType( path[3] ), Files.readAllBytes( file ) );
        }
        else
        {
            sendJson( exchange, HttpURLConnection.HTTP_NOT_FOUND, new JSONObject().put( "statusCode", HttpURLConnection.HTTP_NOT_FOUND )
                .put( "message", "Not found: " + exchange.getRequestURI() ) );
        }
    }

    /**
     * Every page of every space, sorted; a page's id is 1000 plus its place in this list.
     */
    private List<Path> pages()
        throws IOException
    {
        try ( Stream<Path> files = Files.find( root, 2, ( file, attributes ) -> attributes.isRegularFile() && file.toString().endsWith( ".html" ) ) )
        {
            return files.sorted().collect( Collectors.toList() );
        }
    }

    private static String pageId( final List<Path> pages, final Path page )
    {
        // Ids follow the sorted list, so adding a page can renumber others, unlike Confluence,
        // where a page keeps its id.
        return String.valueOf( 1000 + pages.indexOf( page ) );
    }

    private static Path pageOf( final List<Path> pages, final String id )
    {
        for ( final Path page : pages )
        {
            if ( pageId( pages, page ).equals( id ) )
            {
                return page;
            }
        }
        return null;
    }

    private static Path attachmentFolder( final Path page )
    {
        final String fileName = page.getFileName().toString();
        return page.resolveSibling( fileName.substring( 0, fileName.length() - ".html".length() ) );
    }

    private static List<Path> attachments( final Path page )
        throws IOException
    {
        if ( !Files.isDirectory( attachmentFolder( page ) ) )
        {
            return List.of();
        }
        try ( Stream<Path> files = Files.list( attachmentFolder( page ) ) )
        {
            return files.sorted().collect( Collectors.toList() );
        }
    }

    private static String mediaType( final String name )
    {
        final String type = URLConnection.guessContentTypeFromName( name );
        return type == null ? "application/octet-stream" : type;
    }

    private static Map<String, String> parseQuery( final String rawQuery )
    {
        final Map<String, String> params = new HashMap<String, String>();
        if ( rawQuery != null )
        {
            for ( final String pair : rawQuery.split( "&" ) )
            {
                final String[] nameAndValue = pair.split( "=", 2 );
                params.put( URLDecoder.decode( nameAndValue[0], StandardCharsets.UTF_8 ),
                            nameAndValue.length < 2 ? "" : URLDecoder.decode( nameAndValue[1], StandardCharsets.UTF_8 ) );
            }
        }
        return params;
    }

    private static void sendJson( final HttpExchange exchange, final JSONObject json )
        throws IOException
    {
        sendJson( exchange, HttpURLConnection.HTTP_OK, json );
    }

    private static void sendJson( final HttpExchange exchange, final int status, final JSONObject json )
        throws IOException
    {
        send( exchange, status, "application/json", json.toString().getBytes( StandardCharsets.UTF_8 ) );
    }

    private static void send( final HttpExchange exchange, final int status, final String contentType, final byte[] body )
        throws IOException
    {
        exchange.getResponseHeaders().set( "Content-Type", contentType );
        exchange.sendResponseHeaders( status, body.length );
        try ( OutputStream os = exchange.getResponseBody() )
        {
            os.write( body );
        }
    }
}
