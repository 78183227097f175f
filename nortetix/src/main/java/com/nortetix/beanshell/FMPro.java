package com.nortetix.beanshell;

import com.nortetix.fm.FMFileUtils;
import com.nortetix.fmkit.FmCalculationException;
import com.nortetix.fmkit.FmScriptException;
import com.nortetix.fmkit.InvalidClipboardException;
import com.nortetix.fmkit.PluginBridge;
import com.nortetix.fmkit.PluginContext;
import com.nortetix.fmkit.PluginUtils;
import com.nortetix.fmkit.QuadChar;
import com.nortetix.fmkit.ScriptCall;
import com.nortetix.fmkit.types.FMBinary;
import com.nortetix.fmkit.types.FMData;
import com.nortetix.fmkit.types.FMType;
import com.nortetix.license.client.InvalidLicenseException;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Script-facing wrapper around the plugin bridge. Every call fetches the current context at call
 * time, so it acts on whatever context is active then.
 */
public class FMPro
{
	private BeanShellPlugin plugin;
	
	public FMPro( BeanShellPlugin p_plugin )
	{
		plugin = p_plugin;
	}
	
	// gets a value from a field, fieldName is fully qualified name i.e. "Clients::First Name"
	public Object getFieldValue( String fileName, String fieldName ) throws FmCalculationException
	{
		return plugin.getPluginBridge().getCurrentContext().getFieldValue( fileName, fieldName );
	}

	// evaluates arbitrary expression
	public String evaluate( String calc ) throws FmCalculationException
	{
		FMData fmData = plugin.getPluginBridge().getCurrentContext().evaluateExpression( calc );
		// Returns null when the expression yields no data, rather than throwing.
		return fmData == null ? null : fmData.getStringData( false );
	}

	// gets a stream for a container field, expression is fully qualified name i.e. "Clients::First Name"
	public InputStream getContainerStream( String containerFieldName ) throws FmCalculationException, IOException
	{
		FMData fmData = plugin.getPluginBridge().getCurrentContext().evaluateExpression( containerFieldName );

		// Returns null both when the expression yields nothing and when the value has no binary
		// part. Callers own and must close the returned stream.
		return ( fmData == null || fmData.getFMBinary() == null ) ? null : fmData.getFMBinary().getBestInputStream();
	}

	// gets the type of a field, fieldName is fully qualified name i.e. "Clients::First Name". Returns FMType instance
	public FMType getFMTypeByName( String fieldName ) throws FmCalculationException
	{
		final FMData fmData = plugin.getPluginBridge().getCurrentContext().evaluateExpression( fieldName );
		return fmData == null ? null : fmData.getFMType();
	}


	// obtains the filename of a container field, containerFieldName is fully qualified name i.e. "Clients::First Name"
	public String getContainerFileName( String containerFieldName ) throws FmCalculationException
	{
		FMData fmData = plugin.getPluginBridge().getCurrentContext().evaluateExpression( containerFieldName );

		return ( fmData == null || fmData.getFMBinary() == null ) ? null : fmData.getFMBinary().getFileName();
	}

	// filename is the name of the file in FileMaker at the time that the script should be called
	public void performScript( String filename, String scriptName ) throws FmCalculationException, FmScriptException
	{
		this.performScript( filename, scriptName, null );
	}

	// parameters is a string version of the parameter that will be passed to the script
	public void performScript( String filename, String scriptName, String parameters ) throws FmCalculationException, FmScriptException
	{
		PluginContext currentContext = plugin.getPluginBridge().getCurrentContext();
		currentContext.triggerScript( new ScriptCall( filename, scriptName, parameters ) );

	}
		
	public String merge( String template )
	{
		return PluginUtils.mergeString( plugin.getPluginBridge().getCurrentContext(), template, null, false );
	}

	// create a container from an input stream and filename; the stream is always closed afterwards
	public FMBinary getAsContainer( InputStream bytes, String filename ) throws IOException
	{
		try
		{
			return FMBinary.fmBinaryForData( bytes, filename );
		}
		finally
		{
			// The stream is closed in finally, even when fmBinaryForData throws, so callers must
			// not reuse it.
			bytes.close();
		}
	}
	
	//stream must be .pdf data 
	public FMBinary getAsPdf( InputStream stream, String filename ) throws IOException
	{
		FMBinary fmBinary = new FMBinary();
		// The whole stream is read into memory and tagged as PDF. The content itself is not
		// checked.
		fmBinary.addDataStream( FMBinary.getInputStreamAsBytes( stream, -1 ), QuadChar.ImagePDF );
		
		// With a null filename, the binary keeps whatever default name FMBinary gives it.
		if ( filename != null )
			fmBinary.setFileName( filename );
		
		return fmBinary;
	}
	
	
	
	public String convertPathToFileMaker( String file )
	{
		return FMFileUtils.convertToFileMaker( file );
	}
	
	public File fileForFMPath( String file )
	{
		return PluginUtils.fileForFMPath( file );
	}
	
	// returns the shared root frame, usable as an owner for dialogs
	public Frame filemakerWindow()
	{
		// This is Swing's shared root frame (the one set via JOptionPane.setRootFrame, or a
		// default hidden frame), whatever the method name suggests.
		return JOptionPane.getRootFrame();
	}
	
	public String executeSql( String sql )
		throws FmCalculationException, InvalidLicenseException
	{
		// Defaults are a comma between columns and a newline between rows.
		return this.executeSql( sql, ',', '\n' ); 
	}
	
	public String executeSql( String sql, String columnDelimiter, String rowDelimiter )
		throws FmCalculationException, InvalidLicenseException
	{
		// Checks the length before charAt, so an empty string gets a clear message instead of
		// StringIndexOutOfBoundsException, and longer delimiters are rejected rather than
		// truncated.
		if ( columnDelimiter.length() != 1 )
			throw new IllegalArgumentException( "columnDelimiter must be exactly 1 character long" );
		
		if ( rowDelimiter.length() != 1 )
			throw new IllegalArgumentException( "rowDelimiter must be exactly 1 character long" );
		
		return executeSql( sql, columnDelimiter.charAt( 0 ), rowDelimiter.charAt( 0 ) );
		
	}
	
	public String executeSql( String sql, char columnDelimiter, char rowDelimiter )
		throws FmCalculationException, InvalidLicenseException
	{
		// The license check runs before any SQL, so nothing executes when it fails.
		plugin.excludeFreeLicense();

		PluginContext context = plugin.getPluginBridge().getCurrentContext();
		return context.executeSql( sql, columnDelimiter, rowDelimiter );
	}

	public String[][] executeSqlArray( String sql )
		throws FmCalculationException, InvalidLicenseException
	{
		// Both delimiters are non-regex characters. A data value containing either one would shift
		// cells or rows.
		char colDelim = (char)0xFFFB; // character unlikely to appear in data
		char rowDelim = (char)0xFFFC; // character unlikely to appear in data

		String rawResult = this.executeSql( sql, colDelim, rowDelim );
		// A limit of -1 keeps trailing empty strings. For example, "a" U+FFFB "b" U+FFFC becomes
		// [["a","b"],[""]]. An empty result gives one row with one empty cell.
		String[] rowSplit = rawResult.split( "" + rowDelim, -1 );
		final int rowCount = rowSplit.length;
		
		List<String[]> result = new LinkedList<String[]>();
		for ( int i=0; i < rowCount; i++ )
		{
			result.add( rowSplit[i].split( "" + colDelim, -1 ) );	
		}
	
		String[][] ret = new String[result.size()][];
		return result.toArray( ret );
	}
	
	/**
	 * 
	 * @return UTF8, best found
	 * @throws InvalidLicenseException
	 */
	public String getFileMakerClipboard() throws InvalidLicenseException
	{
		plugin.excludeFreeLicense();
		// The format is passed straight to getClipboardContents, which picks the decoding from the
		// format name.
		String format = plugin.getPluginBridge().getBestFileMakerClipboardFormat();
		return getClipboardContents( format );
	}
	
	public void setFileMakerClipboard( String xmlData )
		throws InvalidLicenseException, InvalidClipboardException
	{
		plugin.excludeFreeLicense();
		
		PluginBridge.ClipboardType type = plugin.getPluginBridge().getClipboardType( xmlData );
		String fmFormat = plugin.getPluginBridge().getClipboardFormatString( type );
		// Passing true clears all existing clipboard entries before writing.
		setClipboardContents( fmFormat, xmlData, true );
	}
	
	/**
	 * 
	 * @return the format string, like "com.filemaker.clipboard.xml.fmfield"
	 * @throws InvalidLicenseException
	 */
	public String getBestFileMakerClipboardFormat() throws InvalidLicenseException
	{
		plugin.excludeFreeLicense();
		return plugin.getPluginBridge().getBestFileMakerClipboardFormat();
	}
	
	/**
	 * Get the clipboard contents decoded as UTF 8.  If the clipboard format purports to be utf16, then it will
	 * decode as UTF 16 LE instead.
	 * @param format the clipboard format to read
	 * @return the decoded contents, or null if there is no data for the format
	 * @throws InvalidLicenseException
	 */
	public String getClipboardContents( String format ) throws InvalidLicenseException
	{
		plugin.excludeFreeLicense();
		
		try
		{
			byte[] clipBytes = plugin.getPluginBridge().getClipboardData( format, true );

			if ( clipBytes == null ) return null;
			
			String characterEncoding = "utf-8";
			// Any format whose name contains "utf16" is decoded as little-endian UTF-16 without a
			// byte order mark. Everything else is decoded as UTF-8.
			if ( format.contains( "utf16" ) ) characterEncoding = "UnicodeLittleUnmarked";
		
			return new String( clipBytes, characterEncoding );
		}
		catch ( UnsupportedEncodingException e )
		{
			// Both charset names are JDK-supported, so this wrap turns the checked exception into
			// an unchecked one.
			throw new RuntimeException( e );
		}
	
	}
	
	/**
	 * Sets the clipboard data, destroying the existing clipboard entries.
	 * @param format the clipboard format to write
	 * @param data a string to be converted to UTF 8 and set as the clipboard data
	 * @throws InvalidLicenseException
	 */
	public void setClipboardContents( String format, String data ) throws InvalidLicenseException
	{
		// This overload always clears existing entries.
		setClipboardContents( format, data, true );
	}
	
	public void setClipboardContents( String format, String data, boolean clearExisting ) throws InvalidLicenseException
	{
		plugin.excludeFreeLicense();
		
		try
		{
			// always use UTF 8
			plugin.getPluginBridge().setClipboardData( format, data.getBytes( "UTF-8" ) , true, clearExisting );
		}
		catch ( UnsupportedEncodingException e )
		{
			throw new RuntimeException( e );
		}
	
	}
	
	public String[] getClipboardFormats() throws InvalidLicenseException
	{
		plugin.excludeFreeLicense();
		return plugin.getPluginBridge().getClipboardFormats();
	}
}
