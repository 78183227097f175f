package com.nortetix.fmkit;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

/**
 * Contains version information for the plugin.
 *
 */
public class VersionInfo {
    
    /**
     * The license version number for this plugin.
     */
    public final byte licenseVersion;

    /** Something like "1.0v2" or "2.1beta3".  Should all fit on one line. */
    public final String stringVersion;
    /** The date the major version of the plugin (or plugin suite) was released. */
    public final Date majorReleaseDate;

	/** Construct a version info object.
	 *
	 * @param licenseVersion  the licence version number.
	 * @param stringVersion  a string version of the version number.
	 * @param majorReleaseDateString  the date of the major release the version is based on;
     * this must be in DateFormat.SHORT, Locale.US format.
	 */
    public VersionInfo(byte licenseVersion, String stringVersion, String majorReleaseDateString) {
        if (stringVersion == null) {
            throw new NullPointerException("stringVersion must not be null.");
        }
        if (majorReleaseDateString == null) {
            throw new NullPointerException("majorReleaseDate must not be null.");
        }
        this.licenseVersion = licenseVersion;
        this.stringVersion = stringVersion;
        try {
            // The US SHORT style is month/day/two-digit year, such as "3/14/05"; a parse failure
            // is rethrown unchecked with the ParseException as its cause.
            this.majorReleaseDate = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US).parse(majorReleaseDateString);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

	/** Construct a version info object.
	 *
	 * @param licenseVersion  the licence version number.
	 * @param stringVersion  a string version of the version number.
	 * @param majorReleaseDate  the date of the major release the version is based on.
	 */
    public VersionInfo(byte licenseVersion, String stringVersion, Date majorReleaseDate) {
        if (stringVersion == null) {
            throw new NullPointerException("stringVersion must not be null.");
        }
        if (majorReleaseDate == null) {
            throw new NullPointerException("majorReleaseDate must not be null.");
        }
        this.licenseVersion = licenseVersion;
        this.stringVersion = stringVersion;
        this.majorReleaseDate = majorReleaseDate;
    }

    /**
     * The version as a string.
     */
    @Override
    public String toString() {
        return stringVersion;
    }

    /**
     * Checks whether <code>stringVersion</code> is at least the given version.
     * @param minimumRequiredVersion  the minimum version to check.
     * @return  if the current version is at least at the given minimum required version.
     */
    public boolean isAtLeast(String minimumRequiredVersion) {
        // Runs of digits compare as numbers, the text between them as text: 1.10 is after 1.9.
        String parts = "(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)";
        // Splits between digits and non-digits, so "2.1beta3" gives "2", ".", "1", "beta", "3".
        String[] minimum = minimumRequiredVersion.split(parts), current = stringVersion.split(parts);
        for (int i = 0; i < minimum.length && i < current.length; i++) {
            // Two digit runs compare as BigInteger, so long runs cannot overflow and 10 sorts
            // after 9. A digit run against text compares as text.
            int order = minimum[i].matches("\\d+") && current[i].matches("\\d+")
                    ? new BigInteger(minimum[i]).compareTo(new BigInteger(current[i]))
                    : minimum[i].compareTo(current[i]);
            if (order != 0) {
                // The first piece that differs decides, and current is at least minimum only when
                // minimum's piece is smaller.
                return order < 0;
            }
        }
        // When every shared piece is equal, the longer string counts as newer: "1.0beta" is at
        // least "1.0", but "1" is not at least "1.0".
        return minimum.length <= current.length;
    }
}
