package com.nortetix.infrastructure;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reflection helpers for finding where classes and class paths come from.
 */
public class ClassUtils
{

// ********** Static attributes **********

  private static final Logger log = Logger.getLogger( ClassUtils.class.getName() );

// *********************************************************

  /** Returns the URL of the given class. */
  public static URL urlForClass( Class whichClass ) throws ClassNotFoundException
    {
    final String className = whichClass.getName();
    URL result = null;
    try
      {
      URLClassLoader loader;
      // Throws a ClassCastException for any loader that is not a URLClassLoader; it is turned into
      // a ClassNotFoundException below. On Java 9 and later this includes the application class
      // loader.
      loader = (URLClassLoader) whichClass.getClassLoader();
      // Classes loaded by the bootstrap loader report a null loader.
      if ( loader == null )
        {
        throw new ClassNotFoundException( "Could not locate URL, because this class is loaded by the bootstrap loader" );
        }
      URL[] urls = loader.getURLs();
      // The first URL that resolves the class wins, so the loader's URL order decides between
      // duplicates.
      for ( int n = 0; n < urls.length && result == null; n++ )
        {
        URL eachURL = urls[n];

        /*
          At this point we have narrowed down to the particular URLs corresponding to
          the class loader which loaded this class, but several of these URLs can be used
          to resolve the class and other classes in the same package.  The following
          loop instantiates a sub-ClassLoader for each URL, and asks each url if it
          can resolve this class.  If it can, then we are sure that the URL will
          directly contain the class; that is, that this URL will be a base URL of
          the package structure for this class.
        */
        try ( URLClassLoader subLoader = new URLClassLoader( new URL[]{eachURL}, null ) )
          {
          // A null parent keeps the search to this one URL rather than delegating. The
          // try-with-resources closes the loader, which releases any jar it opened.
          subLoader.loadClass( className );
          result = eachURL;
          }
        catch( ClassNotFoundException e)
          {
          // nothing to do
          }
        catch( NoClassDefFoundError e )
          {
          // The class file was found on this URL but one of its dependencies was not, so the URL
          // still contains the class.
          result = eachURL;
          }
        catch( IOException e )
          {
          // the class was found or not before the loader closed
          }
        }
      }
    catch( ClassCastException e )
      {
      throw new ClassNotFoundException( "Could not locate URL, because this class was not loaded by a URLClassLoader" );
      }
    // Null when no single URL resolves the class on its own.
    return result;
    }

  /** Get all ClassPath's for the given ClassLoader and its parents.
  This can be used for debugging i.e. "my class cannot be found... can i see what classpath exists?"
  @param loader  The loader to use.  If you pass null, an empty string is returned.
  */
  public static String dumpAllClassPaths( ClassLoader loader )
    {
    StringBuilder jarsList = new StringBuilder();
    String loaderDelim = ""; // newlines and separator lines etc.

    // Walks from the given loader up to the last loader that has a parent chain; the bootstrap
    // loader (null) ends the loop.
    while ( loader != null )  // while loaders exist
      {
      jarsList.append( loaderDelim );
      // The blank-line separator goes only between loader sections, never before the first one.
      loaderDelim = "\n\n";
      Class<? extends ClassLoader> loaderClass = loader.getClass();
      jarsList.append( "=== ClassLoader " + loaderClass.getName() + " ===\n" );

      URL[] urls;
      try
        {
        // Loaders are matched by exact class name. Subclasses therefore fall through to the "Could
        // not get classpath" line, and no compile-time dependency on Tomcat is needed.
        if ( loaderClass.getName().equals( "org.apache.catalina.loader.WebappClassLoader" ) )
          {
          // Find the declared field (even if private).
          Field field = loaderClass.getDeclaredField( "repositoryURLs" );
          field.setAccessible( true );

          urls = (URL[]) field.get( loader );
          }
        else if ( loaderClass.getName().equals( "org.apache.catalina.loader.StandardClassLoader" ) )
          {
          urls = (URL[]) loaderClass.getMethod( "getURLs" ).invoke( loader );
          }
        else if ( loaderClass.getName().equals( "sun.misc.Launcher$AppClassLoader" ) )
          {
          urls = (URL[]) loaderClass.getMethod( "getURLs" ).invoke( loader );
          }
        else if ( loaderClass.getName().equals( "sun.misc.Launcher$ExtClassLoader" ) )
          {
          urls = (URL[])loaderClass.getMethod( "getURLs" ).invoke( loader );
          }
        else
          {
          urls = null;
          }
        }
      catch( Exception e )
        {
        // Any reflection failure, including a refused setAccessible, is logged, and that loader is
        // reported without URLs.
        log.log( Level.WARNING, "Could not generate classpath listing for classloader " + loader, e );
        urls = null;
        }
      if ( urls == null )
        {
        jarsList.append( "Could not get classpath for class " + loaderClass.getName() );
        }
      else
        {
        String delim = "";
        for ( URL url : urls )
          {
          jarsList.append( delim ).append( url.toExternalForm() );
          delim = "\n";
          }
        }

      loader = loader.getParent();  // move out to next loader
      }

    // all done
    return jarsList.toString();
    }

  public static void main( String[] args ) throws ClassNotFoundException
    {
    // Just call urlForClass() on the incoming class name and output the result
    if ( args.length == 0 )
      {
      System.err.println( "Usage: ClassUtils fully.qualified.class.Name" );
      return;
      }
    // Class.forName also initializes the named class.
    System.out.println( urlForClass( Class.forName( args[ 0 ] ) ) );
    }

}
