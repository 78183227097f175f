package com.nortetix.shared;

/**
 * Static utility methods for text.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Escapes the characters that XML gives a meaning (&amp;, &lt;, &gt;, &quot; and &apos;), so that
	 * {@code input} can stand as an element's text or inside an attribute's quotes.
	 */
	public static String escapeXMLString(String input) {
		// Each escape adds 3 to 5 characters, so 16 spare characters cover a few escapes before
		// the builder must grow.
		StringBuilder result = new StringBuilder(input.length() + 16);
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			switch (c) {
				// Ampersands are always escaped, so text that is already escaped gets escaped
				// again: "&lt;" becomes "&amp;lt;".
				case '&': result.append("&amp;"); break;
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '"': result.append("&quot;"); break;
				case '\'': result.append("&apos;"); break;
				default: result.append(c);
			}
		}
		return result.toString();
	}
}
