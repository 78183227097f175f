package com.nortetix.shared;

/**
 * Static utility methods for numbers held as text.
 */
public final class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * Returns the digits 0-9 of {@code input}, in order, with every other character left out
	 * (e.g. "(555) 123-4567" gives "5551234567").
	 */
	public static String removeNonIntegerChars(String input) {
		// Only the ASCII digits 0 to 9 are kept; other Unicode digits are dropped. A null input
		// throws.
		StringBuilder result = new StringBuilder(input.length());
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c >= '0' && c <= '9') {
				result.append(c);
			}
		}
		return result.toString();
	}
}
