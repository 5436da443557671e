package com.ixtanix.cms.example;

import com.ixtanix.cms.plugin.confluence.model.FileModel;
import com.ixtanix.cms.plugin.confluence.model.SpaceModel;
import com.ixtanix.cms.plugin.confluence.service.WikiDocService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Does the host's part for the Confluence service: loads its Spring context and prints a space's
 * key and name, a page's HTML, or saves a page's file into the current folder and prints its name,
 * type and size.
 */
public class ConfluenceExample
{

    public static void main( final String[] args )
        throws Exception
    {
        if ( args.length < 2 || ( args[0].equals( "space" ) ? args.length != 2 : args.length != 3 ) )
        {
            System.err.println( "Usage: space KEY | page KEY TITLE | file KEY TITLE" );
            System.exit( 2 );
        }
        try ( ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext( "META-INF/spring/confluence-context.xml" ) )
        {
            final WikiDocService service = context.getBean( WikiDocService.class );
            if ( args[0].equals( "space" ) )
            {
                final SpaceModel space = service.getSpace( args[1] );
                System.out.println( space.getKey() + ": " + space.getName() );
            }
            else if ( args[0].equals( "page" ) )
            {
                System.out.println( service.renderPage( args[1], args[2] ) );
            }
            else
            {
                final FileModel file = service.getFile( args[1], args[2] );
                final Path saved = Files.write( Paths.get( file.getName() ), file.getBytes() );
                System.out.println( "Saved " + saved.toAbsolutePath() + " (" + file.getContentType() + ", " + file.getBytes().length + " bytes)" );
            }
        }
    }

}
