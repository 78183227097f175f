package com.nortetix.windows;

/**
 * Thrown when the Windows registry holds no value at the location and key asked for.
 */
public class NoSuchRegistryEntryException extends Exception {
	/**
	 * This exception is checked, so every caller of readRegistry must handle a missing entry.
	 */
	public NoSuchRegistryEntryException(String message) {
		super(message);
	}
}
