package com.nortetix.core;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;

/**
 * Properties subclass used as a singleton. getProperty checks command-line args first, then the
 * loaded properties, then the defaults.
 */
public class AppSettings extends Properties
{
	private final String[] args;
	private final int argKeyLength;
	
	private static AppSettings sharedInstance;

	//
	// Initialization methods.
	/////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Initalize the singleton instance hosting key-value pairs from an optional properties file, command line settings,
	 * or default values.  System Properties are not considered. Command line arguments have the highest precedence.
	 * The properties file and defaults can both be null. getProperty() will first look through the command line args
	 * then fall back to the properties file then default values. You can still obtain plain command line args via the
	 * getApplicationArgs() method. 
	 * @param launchClass if not null, launcher is scanned for properties resource relative to launcher
     * @param propertiesPath
     *            can be null otherwise the properties file is read.
	 * @param defaults
     *            can be null, values used if not specified in properties or command line
	 * @param args
     *            can be null or any command line args
     * @return
     *        Never null.
	 */
	public static AppSettings init( Class launchClass, String propertiesPath, Properties defaults, String[] args )
	{
		InputStream in = null;
		try
		{
			// Loading happens only when both are non-null. A resource that is named but missing is
			// an error, not skipped silently.
			if ( launchClass != null && propertiesPath != null )
			{
				in = launchClass.getResourceAsStream( propertiesPath );
				if ( in == null )
					throw new IllegalArgumentException( "Could not load input stream for file " + propertiesPath );
			}
			
			try
			{
				return init( in, defaults, args );
			}
			catch ( IOException e )
			{
				throw new RuntimeException( e );
			}
		}
		finally
		{
			try
			{
				// A failure to close here throws from finally and replaces any exception raised by
				// init.
				if ( in != null ) in.close();
			}
			catch ( IOException ioex )
			{
				throw new RuntimeException( ioex );
			}
		}
		
	}

	/**
	 * Initalize the singleton instance hosting key-value pairs from an optional properties file, command line settings,
	 * or default values.  System Properties are not considered. Command line arguments have the highest precedence.
     * @param propertiesStream
     *            can be null otherwise the properties are read from it.
	 * @param defaults
     *            can be null, values used if not specified in properties or command line
	 * @param p_args
     *            can be null or any command line args
     *            
     * @return
     *        Never null.
     * @throws IOException
	 */
	public static AppSettings init( InputStream propertiesStream, Properties defaults, String[] p_args ) throws IOException
	{
		// A second init is rejected, so settings are fixed for the process lifetime.
		if ( sharedInstance != null )
			throw new IllegalStateException( "init() cannot be called more than once." );
		
		sharedInstance = new AppSettings( propertiesStream, defaults, p_args );
		return sharedInstance;
	}

	public static AppSettings getSharedInstance()
	{
		if ( sharedInstance == null )
			throw new IllegalStateException( "You must call init before getting the singleton instance." );
		
		return sharedInstance;
	}
	
	private AppSettings( InputStream propertiesStream, Properties defaults, String[] p_args ) throws IOException
	{
		super( defaults );
		
		if ( propertiesStream != null )
			super.load( propertiesStream );
	
		args = p_args == null ? new String[0] : p_args;
		// The last arg can never be a key because a key needs a following value. This keeps
		// args[++i] in bounds. With no args it is -1 and lookups loop zero times.
		argKeyLength = args.length - 1;
	}

	/**
	 * @return the raw command line args passed in init(). Never null.
	 */
	public String[] getApplicationArgs()
	{
		return args;
	}
	
	/**
	 * Apply all Properties keys found on the given objects properties to its corresponding set method.
	 * Properties specified on the command line or potential properties file override properties set on the bean.
	 * @param objectToApply
	 */
	public void applySettings( Object objectToApply )
	{
		try
		{
			Map nameToSetter = scanSetters( objectToApply.getClass() );
						
			applyProperties( objectToApply, nameToSetter );
			// Args are applied after the properties, so command-line values overwrite file and
			// default values on the bean.
			applyArgs( objectToApply, nameToSetter );
		}
		catch ( IllegalAccessException e )
		{
			throw new RuntimeException( e );
		}
		catch ( IntrospectionException e )
		{
			throw new RuntimeException( e );
		}
		catch ( InvocationTargetException e )
		{
			throw new RuntimeException( e );
		}
	}
	
	private Map scanSetters( Class beanClass )
		throws IntrospectionException
	{
		final BeanInfo beanInfo = Introspector.getBeanInfo( beanClass );
		final PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
		
		final Map nameToSetter = new HashMap( propertyDescriptors.length );
		for ( int n= 0; n < propertyDescriptors.length; n++ )
		{
			final Method writer = propertyDescriptors[n].getWriteMethod();
			if ( writer != null )
			{
				// Names are lower-cased so matching is case-insensitive: "-Port" and "port=" both
				// reach setPort.
				nameToSetter.put( propertyDescriptors[n].getName().toLowerCase(), writer );
			}
		}
		
		return nameToSetter;
	}
	
	private void applyProperties( Object objectToApply, Map nameToSetter )
		throws IllegalAccessException, InvocationTargetException 
	{
		Enumeration en = propertyNames();
		while ( en.hasMoreElements() )
		{
			final String key = ( String ) en.nextElement();
			// super.getProperty skips the arg override here. Only file and default values apply,
			// because args follow in applyArgs.
			final String value = super.getProperty( key );
			final Method writer = ( Method ) nameToSetter.get( key.toLowerCase() );
			
			if ( writer != null )
			{
				// The setter must accept a single String. Any other parameter type makes invoke
				// throw IllegalArgumentException.
				writer.invoke( objectToApply, value );
			}
		}	
	}

	private void applyArgs( Object objectToApply, Map nameToSetter )
		throws IllegalAccessException, InvocationTargetException
	{
		for ( int n=0; n < args.length; n++ )
		{
			// Every arg must be non-empty, because charAt(0) throws on "".
			if ( args[n].charAt( 0 ) == '-' )
			{
				final String key = args[n].substring( 1 ).toLowerCase();
				final Method writer = ( Method ) nameToSetter.get( key );
				
				// a flag needs a following value
				if ( writer != null && takesOneStringParam( writer ) && n + 1 < args.length )
				{
					// ++n consumes the value so it is not examined as a flag. A flag with no
					// matching setter leaves its value to be scanned as a possible flag.
					final String value = args[++n];
					writer.invoke( objectToApply, value );
				}
			}
		}
	}
	
	private boolean takesOneStringParam( Method writer )
	{
		return writer.getParameterTypes().length == 1 && writer.getParameterTypes()[0] == String.class;
	}
	
	@Override
	public String getProperty( String key )
	{
		final String[] launchParams = launchParamsAfterKey( "-" + key );
		String result;
		
		// On a repeated key the first occurrence wins. Key matching against args ignores case.
		if ( launchParams.length > 0 ) 
			result = launchParams[0];
		else result = super.getProperty( key );
		
		return result;
	}
	
	public String[] launchParamsAfterKey( String key )
	{
		final LinkedList result = new LinkedList();
		key = key.toLowerCase();

		for ( int i=0; i < argKeyLength; i++ )
		{
			final String eachParam = args[i].toLowerCase();
			if ( eachParam.equals( key ) )
			{
				// ++i skips the value just taken. For example, {"-port","80","-port","81"} gives
				// ["80","81"].
				result.add( args[++i] );
			}
		}

		return ( String[] ) result.toArray( new String[ result.size() ] );
	}
	
}
