/*
 * Unlike the real VersionOne REST data API, this stub reads every asset once from a fixed XML file
 * and listens only on the loopback address. It supports only lookup by type and number, sel, and a
 * where filter limited to = and != on an asset's own Attribute elements.
 */
package com.ixtanix.cms.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for a VersionOne server's REST data API ({@code <installation>/rest-1.v1/Data/...}),
 * answering from an XML file that holds every asset as the server returns it. It serves one asset
 * by type and number, or every asset of a type that matches {@code where}, with the attributes and
 * relations named in {@code sel}; without {@code sel}, the asset's own attributes (not those
 * reached through a relation, such as {@code Scope.Name}) and its relations. Every call needs the
 * user and password it was started with, by basic authentication.
 */
public final class VersionOneStub
{
    private static final String DATA_PATH = "/rest-1.v1/Data/";

    private final List<Element> assets = new ArrayList<Element>();

    private VersionOneStub( final Path dataFile )
        throws Exception
    {
        final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( dataFile.toFile() )
            .getDocumentElement().getElementsByTagName( "Asset" );
        for ( int i = 0; i < nodes.getLength(); i++ )
        {
            final Element asset = (Element) nodes.item( i );
            if ( asset.hasAttribute( "id" ) )
            {
                assets.add( asset );
            }
        }
    }

    public static HttpServer start( final int port, final Path dataFile, final String user, final String password )
        throws Exception
    {
        final VersionOneStub stub = new VersionOneStub( dataFile );
        final HttpServer server = HttpServer.create( new InetSocketAddress( InetAddress.getLoopbackAddress(), port ), 0 );
        server.createContext( "/", stub::handle ).setAuthenticator( ConfluenceStub.basicAuthenticator( "VersionOne", user, password ) );
        server.start();
        return server;
    }

    public static void main( final String[] args )
        throws Exception
    {
        if ( args.length != 4 )
        {
            System.err.println( "Usage: VersionOneStub PORT DATA_FILE USER PASSWORD" );
            System.exit( 2 );
        }
        start( Integer.parseInt( args[0] ), Paths.get( args[1] ), args[2], args[3] );
        System.out.println( "VersionOne stub listening on port " + args[0] );
    }

    private void handle( final HttpExchange exchange )
        throws IOException
    {
        try
        {
            final String path = exchange.getRequestURI().getPath();
            final int dataAt = path.indexOf( DATA_PATH );
            final String[] typeAndNumber = dataAt < 0 ? new String[0] : path.substring( dataAt + DATA_PATH.length() ).split( "/" );
            // Query parameters other than sel and where, such as page and sort, are ignored here,
            // while the real server pages and orders its result by them.
            final Map<String, String> params = parseQuery( exchange.getRequestURI().getRawQuery() );
            final Set<String> sel = params.containsKey( "sel" ) ? new HashSet<String>( Arrays.asList( params.get( "sel" ).split( "," ) ) ) : null;

            final Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            if ( typeAndNumber.length == 2 )
            {
                final String id = typeAndNumber[0] + ":" + typeAndNumber[1];
                for ( final Element asset : assets )
                {
                    if ( asset.getAttribute( "id" ).equals( id ) )
                    {
                        out.appendChild( select( out, asset, sel ) );
                    }
                }
            }
            else if ( typeAndNumber.length == 1 )
            {
                final Predicate<Element> where = params.containsKey( "where" ) ? new WhereParser( params.get( "where" ) ).parse() : a -> true;
                final Element list = out.createElement( "Assets" );
                for ( final Element asset : assets )
                {
                    if ( asset.getAttribute( "id" ).startsWith( typeAndNumber[0] + ":" ) && where.test( asset ) )
                    {
                        list.appendChild( select( out, asset, sel ) );
                    }
                }
                list.setAttribute( "total", String.valueOf( list.getChildNodes().getLength() ) );
                out.appendChild( list );
            }

            if ( out.getDocumentElement() == null )
            {
                send( exchange, HttpURLConnection.HTTP_NOT_FOUND, "<Error href=\"" + path + "\"><Message>Not Found</Message></Error>" );
                return;
            }
            final StringWriter xml = new StringWriter();
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
            transformer.transform( new DOMSource( out ), new StreamResult( xml ) );
            send( exchange, HttpURLConnection.HTTP_OK, xml.toString() );
        }
        catch ( final IllegalArgumentException e )
        {
            send( exchange, HttpURLConnection.HTTP_BAD_REQUEST, "<Error><Message>" + e.getMessage() + "</Message></Error>" );
        }
        catch ( final Exception e )
        {
            send( exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "<Error><Message>" + e + "</Message></Error>" );
        }
    }

    /**
     * A copy of the asset that keeps only the Attribute and Relation elements named in sel, or, when
     * sel is null, those whose name has no dot.
     */
    private static Element select( final Document out, final Element asset, final Set<String> sel )
    {
        final Element copy = (Element) out.importNode( asset, true );
        final NodeList children = copy.getChildNodes();
        for ( int i = children.getLength() - 1; i >= 0; i-- )
        {
            final Node child = children.item( i );
            if ( child.getNodeType() != Node.ELEMENT_NODE
                || ( sel == null ? ( (Element) child ).getAttribute( "name" ).contains( "." )
                                 : !sel.contains( ( (Element) child ).getAttribute( "name" ) ) ) )
            {
                copy.removeChild( child );
            }
        }
        return copy;
    }

    private static Map<String, String> parseQuery( final String rawQuery )
    {
        final Map<String, String> params = new HashMap<String, String>();
        if ( rawQuery != null && !rawQuery.isEmpty() )
        {
            for ( final String pair : rawQuery.split( "&" ) )
            {
                final int eq = pair.indexOf( '=' );
                params.put( URLDecoder.decode( eq < 0 ? pair : pair.substring( 0, eq ), StandardCharsets.UTF_8 ),
                            eq < 0 ? "" : URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 ) );
            }
        }
        return params;
    }

    private static String attributeValue( final Element asset, final String name )
    {
        final NodeList attributes = asset.getElementsByTagName( "Attribute" );
        for ( int i = 0; i < attributes.getLength(); i++ )
        {
            final Element attribute = (Element) attributes.item( i );
            if ( attribute.getAttribute( "name" ).equals( name ) )
            {
                return attribute.getTextContent();
            }
        }
        return null;
    }

    private static void send( final HttpExchange exchange, final int status, final String body )
        throws IOException
    {
        final byte[] bytes = body.getBytes( StandardCharsets.UTF_8 );
        exchange.getResponseHeaders().set( "Content-Type", "text/xml; charset=utf-8" );
        exchange.sendResponseHeaders( status, bytes.length );
        try ( OutputStream os = exchange.getResponseBody() )
        {
            os.write( bytes );
        }
    }

    /**
     * Parses a where filter: clauses joined by ";" (and) or "|" (or, binding looser), parenthesised
     * groups, each clause {@code Name='value'} or {@code Name!='value'} with '' for a quote.
     */
    private static final class WhereParser
    {
        private final String text;

        private int pos;

        WhereParser( final String text )
        {
            this.text = text;
        }

        Predicate<Element> parse()
        {
            final Predicate<Element> result = parseOr();
            if ( pos != text.length() )
            {
                throw new IllegalArgumentException( "Unexpected text in where at " + pos + ": " + text );
            }
            return result;
        }

        private Predicate<Element> parseOr()
        {
            Predicate<Element> result = parseAnd();
            while ( accept( '|' ) )
            {
                result = result.or( parseAnd() );
            }
            return result;
        }

        private Predicate<Element> parseAnd()
        {
            Predicate<Element> result = parseTerm();
            while ( accept( ';' ) )
            {
                result = result.and( parseTerm() );
            }
            return result;
        }

        private Predicate<Element> parseTerm()
        {
            if ( accept( '(' ) )
            {
                final Predicate<Element> group = parseOr();
                expect( ')' );
                return group;
            }
            final int nameStart = pos;
            while ( pos < text.length() && "!=".indexOf( text.charAt( pos ) ) < 0 )
            {
                pos++;
            }
            final String name = text.substring( nameStart, pos ).trim();
            final boolean negated = accept( '!' );
            expect( '=' );
            expect( '\'' );
            final StringBuilder value = new StringBuilder();
            while ( true )
            {
                if ( pos >= text.length() )
                {
                    throw new IllegalArgumentException( "Unterminated value in where: " + text );
                }
                final char c = text.charAt( pos++ );
                if ( c != '\'' )
                {
                    value.append( c );
                }
                else if ( accept( '\'' ) )
                {
                    value.append( '\'' );
                }
                else
                {
                    break;
                }
            }
            final String wanted = value.toString();
            // Only Attribute elements are compared, so a clause on a relation, such as
            // Scope='Scope:0', never matches here, though the real server can filter on relations.
            return asset -> wanted.equals( attributeValue( asset, name ) ) != negated;
        }

        private boolean accept( final char c )
        {
            if ( pos < text.length() && text.charAt( pos ) == c )
            {
                pos++;
                return true;
            }
            return false;
        }

        private void expect( final char c )
        {
            if ( !accept( c ) )
            {
                throw new IllegalArgumentException( "Expected '" + c + "' in where at " + pos + ": " + text );
            }
        }
    }
}
