package com.ixtanix.cms.example;

import com.ixtanix.cms.plugin.versionone.VersionOneFunctionLibrary;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Does the host's part for the VersionOne function library: loads its Spring context, calls the
 * function named by the first argument with the other arguments, and prints the document.
 */
public class VersionOneExample
{

    public static void main( final String[] args )
        throws Exception
    {
        if ( args.length == 0 )
        {
            System.err.println( "Usage: FUNCTION [ARGUMENT...]" );
            System.exit( 2 );
        }
        try ( ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext( "META-INF/spring/versionone-context.xml" ) )
        {
            final VersionOneFunctionLibrary library = context.getBean( VersionOneFunctionLibrary.class );
            final Object[] arguments = Arrays.copyOfRange( args, 1, args.length );
            final Class<?>[] types = new Class<?>[arguments.length];
            Arrays.fill( types, String.class );
            final Method function = VersionOneFunctionLibrary.class.getMethod( args[0], types );

            final Document document = (Document) function.invoke( library, arguments );
            new XMLOutputter( Format.getPrettyFormat() ).output( document, System.out );
        }
    }

}
