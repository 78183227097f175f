package com.nortetix.windows;

import com.nortetix.io.IOUtils;

import java.io.IOException;

/**
 * Reads single registry values by running the reg command-line tool and parsing its text output.
 */
public final class WindowsRegistry {
	public static final String readRegistry(String location,
	                                        String key) throws NoSuchRegistryEntryException, IOException {
		// Run reg query, then read its output
		String command = "reg query \"" + location + "\" /v " + key;
		Process process = Runtime.getRuntime().exec(command);

		// Output has the following format:
		// \n<Version information>\n\n<key>\t<registry type>\t<value>\r\n\r\n
		// or
		// \n<Version information>\n\n<key>    <registry type>    <value>\r\n\r\n
		String rawResult = IOUtils.inputStreamAsString(process.getInputStream());
		// The whole output has already been read by this point, so destroying the process loses
		// nothing.
		process.destroy();

		// Check to see if we found results
		if (!rawResult.contains("\t") && !rawResult.contains("    "))
			throw new NoSuchRegistryEntryException("Could not find registry entry with location " + location + " and key " +
					key);

		// Split output into parts
		String[] parts = rawResult.contains("\t") ? rawResult.split("\t") : rawResult.split("    ");

		// Ignore type and split out value
		String result = parts[parts.length - 1];

		// trim the trailing line breaks from the end of string
		result = result.substring(0, result.length() - 4);

		// return what we have found
		return result;
	}

	/**
	 * Reads one fixed entry and prints it.
	 */
	public static void main(String[] args) throws IOException, InterruptedException, NoSuchRegistryEntryException {
		// Simple test
		String value = WindowsRegistry.readRegistry("HKLM\\SOFTWARE\\FileMaker\\FileMaker Server\\9.0\\Services", "InstallLocation");
		System.out.println(value);
	}
}
