package com.ixtanix.cms.example;

import com.ixtanix.cms.plugin.github.GitHubFunctionLibrary;

import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Does the host's part for the GitHub function library: loads its Spring context and prints the
 * statistics of the comma-separated branches given as the argument.
 */
public class GitHubExample
{

    public static void main( final String[] args )
        throws Exception
    {
        if ( args.length != 1 )
        {
            System.err.println( "Usage: BRANCH[,BRANCH...]" );
            System.exit( 2 );
        }
        try ( ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext( "META-INF/spring/github-context.xml" ) )
        {
            final GitHubFunctionLibrary library = context.getBean( GitHubFunctionLibrary.class );
            new XMLOutputter( Format.getPrettyFormat() ).output( library.getStatistics( args[0] ), System.out );
        }
    }

}
