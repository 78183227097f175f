package com.nortetix.license.client;

/**
 * Thrown when a license, or the demo, has passed its expiration date.
 */
public class ExpiredLicenseException extends InvalidLicenseException {
    /**
     * No licensed-to name is kept, so getLicensedTo returns null.
     */
    public ExpiredLicenseException(final String message, final String encryptedKey) {
        super(message, encryptedKey);
    }
}
