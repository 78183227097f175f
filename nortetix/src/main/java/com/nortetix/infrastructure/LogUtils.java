package com.nortetix.infrastructure;

import com.nortetix.Platform;
import com.nortetix.io.IOUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.jetbrains.annotations.Nullable;

/**
 * Static utility methods for working with java.util.logging.LogManager and its handlers, and their output.
 */
public class LogUtils
{

// ********** Static attributes **********

  /** The platform line separator. Use this instead of "\n" or "\n\r". */
  public static final String CR = System.getProperty( "line.separator" );

  private static final Logger log = Logger.getLogger( LogUtils.class.getName() );

  /**
   * Keyed by the filename that was requested, not the file actually used.
   */
  private static Map<String,File> tempLogFiles = new HashMap<String,File>( 1 );

// *********************************************************

  /** Determine whether java.util.logging.FileHandlers are in the logging tree.
  */
  public static boolean isFileLoggingEnabled()
    {
    // Only the root logger's handlers are checked. A FileHandler attached to a child logger is not
    // seen.
    Logger rootLogger = LogManager.getLogManager().getLogger( "" );
    for ( Handler handler : rootLogger.getHandlers() )
      {
      if ( handler instanceof FileHandler )
        {
        // got one
        return true;
        }
      }
    // loop over and no FileHandler was found
    return false;
    }

  /** Enable logging to a temp file.  Logging in the root logger will be
  directed to the specified temp file in /tmp (C:\Windows\Temp on non-unix platforms).
  <p>
  If that directory doesn't exist or isn't writeable, the file will be created in
  a temp directory as determined by
  <code>IOUtils.findWriteableTempDirectory()</code>.
  @param filename  The filename sought.  If the file already exists and is a
  directory or not writeable, a unique filename is used instead.
  @return The exact File used.
  */
  public static File enableTempLogging( String filename ) throws IOException
    {
    // Repeated calls with the same name return the same file and add no second handler.
    if ( tempLogFiles.containsKey( filename ) )
      {
      // already enabled
      return tempLogFiles.get( filename );
      }

    // try the platform default temp folder first
    File logFolder = Platform.current.unixLike ? new File( "/tmp" ) : new File( "C:\\Windows\\Temp" );

    // still not finding it? then search
    if ( !logFolder.exists() || !logFolder.canWrite() )
      {
      logFolder = IOUtils.findWriteableTempDirectory();
      }

    // pick another name if the file can't be used
    File logDest = new File( logFolder, filename );
    // An existing writable file is reused; only a directory or an unwritable file gets a new name.
    if ( logDest.exists() && ( logDest.isDirectory() || !logDest.canWrite() ) )
      {
      logDest = IOUtils.ensureUniqueFilename( logDest );
      }
    try
      {
      // The path is treated as a FileHandler pattern, so %-sequences in it are expanded. If the
      // file is locked by another handler, a numbered variant is used.
      FileHandler handler = new FileHandler( logDest.getAbsolutePath() );
      handler.setFormatter( new SimpleFormatter() );
      Logger.getLogger( "" ).addHandler( handler );

      // Recorded only after the handler exists, so a failed attempt can be retried with the same
      // name.
      tempLogFiles.put( filename, logDest ); // put it here, *not* earlier; keying on filename.

      log.info( "Temporary logging enabled to file " + logDest.getAbsolutePath() );

      return logDest;
      }
    catch ( IOException e )
      {
      IOException ioe = new IOException( "Could not enable temp logging because a new FileHandler could not be created" );
      ioe.initCause( e );
      throw ioe;
      }
    }

  /** Locate and return a reference to the current log file being written to, if any.
  If no such file is known to exist, return null.
  */
  public static File locateLogFile()
    {
    return locateLogFile( null );
    }

  /** Locate and return a reference to the current log file being written to, if any.
  If no such file is known to exist, return null.
  @param prefixToMatch  If non-null, then log files will be sought that have
                        this prefix
  */
  public static File locateLogFile( @Nullable String prefixToMatch )
    {
    // Get all handlers of the root logger and inspect their fields via reflection
    File result = null;
    Handler[] handlers = LogManager.getLogManager().getLogger( "" ).getHandlers();
    Handler whichHandler = null;
    try
      {
      for ( Handler handler : handlers )
        {
        whichHandler = handler;
        try
          {
          Class<? extends Handler> handlerClass = handler.getClass();
          if( handler instanceof ConsoleHandler )
            {
            // no good, skip
            }
          else if ( handler instanceof FileHandler )
            {
            // FileHandler keeps its files in a private field
            Field filesField = handlerClass.getDeclaredField( "files" );
            filesField.setAccessible( true );
            File[] files = (File[]) filesField.get( handler );
            // Generation 0 is the file currently being written.
            result = files[0];
            // A FileHandler ends the search at once, even after another handler has already set
            // result.
            break;
            }
          else
            {
            // Any other handler is used only if its own class declares String fields named
            // directory and prefix.
            Field directoryField = handlerClass.getDeclaredField( "directory" );
            Field prefixField = handlerClass.getDeclaredField( "prefix" );
            directoryField.setAccessible( true );
            prefixField.setAccessible( true );

            String directory = (String) directoryField.get( handler ); // directory
            String logPrefix = (String) prefixField.get( handler );
            final boolean prefixMatches = prefixToMatch != null && prefixToMatch.equals( logPrefix );

            // if no prefixToMatch, then find the first file to match; otherwise find
            // a file that matches the prefix
            if ( result == null || prefixMatches )
              {
              File logDirectory = new File( directory );
              if ( logDirectory.exists() && logDirectory.isDirectory() )
                {
                // the file filter also matches the prefix, if it matches this handler
                File[] logFiles = logDirectory.listFiles(
                        new FileFilter()
                        {
                        public boolean accept( File pathname )
                          {
                          if( prefixMatches )
                            return pathname.getName().startsWith( prefixToMatch );
                          else
                            return true;
                          }
                        }
                );
                // listFiles returns null on an I/O error, and this case is treated like an empty
                // directory.
                if ( logFiles != null && logFiles.length != 0 )
                  {
                  // heuristic; prefer catalina files first
                  Arrays.sort( logFiles, new Comparator<File>()
                          {
                          public int compare( File o1, File o2 )
                            {
                            if ( o1.getName().startsWith( "catalina." ) && !o2.getName().startsWith( "catalina." ) )
                              {
                              return -1;
                              }
                            else if ( !o1.getName().startsWith( "catalina." ) && o2.getName().startsWith( "catalina." ) )
                              {
                              return 1;
                              }
                            else
                              {
                              // reverse sort by name
                              return o1.getName().compareTo( o2.getName() ) * -1;
                              }
                            }
                          } );
                  result = logFiles[0];
                  }
                }
              else
                {
                log.log( Level.WARNING, "Log directory " + directory + " does not exist, or is not a directory" );
                }
              }
            }
          }
        catch( NoSuchFieldException e )
          {
          // catch, and swallow, to go to next handler
          }
        }
      }
    catch ( IllegalAccessException e )
      {
      // This stops the search but keeps any result already found.
      log.log( Level.WARNING, "Couldn't get log file", e );
      }
    finally
      {
      if( whichHandler != null )
        {
        // Only the last handler inspected is flushed, so records it buffered appear in the file
        // returned.
        whichHandler.flush();
        }
      }
    return result;
    }

  /** Return system info, including user info and environment options.
  @see #locateLogFile   Useful method for your current log file location.
  */
  public static String getSystemInfo()
    {
    // from Tomcat; is local filesystem relative to where the process is now running
    String catalinaHome = System.getenv( "CATALINA_HOME" );
    String catalinaBase = System.getenv( "CATALINA_BASE" );

    try
      {
      // With CATALINA_HOME unset, new File(null) throws, and CATALINA_BASE is then left
      // uncanonicalized as well.
      catalinaHome = new File( catalinaHome ).getCanonicalPath();
      catalinaBase = new File( catalinaBase ).getCanonicalPath();
      }
    catch ( Exception e )
      {
      // may be null; keep the raw values
      }

    // From the JVM
    String tmpDirPath = System.getProperty( "java.io.tmpdir" );
    File tmpDir = new File( tmpDirPath );

    // location this class was loaded from, e.g. a directory or a jar: URL
    URL classUrl = LogUtils.class.getResource( "LogUtils.class" );

    String localhostHostname = "<Unknown>";
    String localhostIp       = "<Unknown>";
    try
      {
      // This may involve a DNS lookup, and getCanonicalHostName a reverse lookup, so the call can
      // be slow.
      InetAddress inetAddress = InetAddress.getLocalHost();
      localhostIp       = inetAddress.getHostAddress();
      localhostHostname = inetAddress.getCanonicalHostName();
      }
    catch( UnknownHostException e )
      {
      log.log( Level.WARNING, "Couldn't get local host", e );
      }

    // The GMT offset is taken at the current moment, so it includes any daylight saving time then
    // in force.
    return
    "jvm version: " + System.getProperty( "java.vm.version" )
      + " from " + System.getProperty( "java.home" )
      + " - Java version " + System.getProperty( "java.version" )
      + " - JAVA_JVM_VERSION is " + System.getenv( "JAVA_JVM_VERSION" )

    + LogUtils.CR + "Tomcat home directory: " + catalinaHome
    + "; Tomcat base directory: " + catalinaBase
    + LogUtils.CR + "LogUtils class location: " + classUrl
    + LogUtils.CR + "Operating system info: " + System.getProperty( "os.name" )
      + " " + System.getProperty( "os.version" )
      + " running on " + System.getProperty( "os.arch" ) + " architecture"
    + LogUtils.CR + "Temp directory: " + tmpDir.getAbsolutePath()
      + "; exists is " + tmpDir.exists()
      + "; writeable is " + tmpDir.canWrite()
    + LogUtils.CR + "Working directory: " + System.getProperty( "user.dir" )
    + LogUtils.CR + "System character encoding: " + System.getProperty( "file.encoding" )
    + LogUtils.CR + "Local hostname: " + localhostHostname + " and local IP address: " + localhostIp
    + LogUtils.CR + "Process name/ID: " + ManagementFactory.getRuntimeMXBean().getName()
    + LogUtils.CR + "User name is " + System.getProperty( "user.name" )
      + " and home directory is " + System.getProperty( "user.home" )
      + "; writeable is " + new File( System.getProperty( "user.home" ) ).canWrite()
    + LogUtils.CR + "Locale is " + Locale.getDefault().getDisplayName()
      + " and time zone is "
      + TimeZone.getDefault().getDisplayName( true, TimeZone.LONG, Locale.US )
      + "(GMT offset "
      + TimeZone.getDefault().getOffset( System.currentTimeMillis() )
      + " milliseconds )"
    + LogUtils.CR + "Max heap size is " + Runtime.getRuntime().maxMemory()
      + "; free memory is " + Runtime.getRuntime().freeMemory()
      + "; total memory is " + Runtime.getRuntime().totalMemory();
    }

}
