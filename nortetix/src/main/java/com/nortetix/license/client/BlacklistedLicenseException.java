package com.nortetix.license.client;

/**
 * Thrown when a license has been deactivated (variant 127).
 */
public class BlacklistedLicenseException extends InvalidLicenseException {
    /**
     * Takes the key and registered name from license; a null license leaves both null.
     */
    public BlacklistedLicenseException(final String message, final License license) {
        super(message, license);
    }
}
