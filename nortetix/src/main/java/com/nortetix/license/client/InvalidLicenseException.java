package com.nortetix.license.client;

/**
 * Thrown when a license key, or the license it holds, does not allow the product to run.
 */
public class InvalidLicenseException extends Exception {
    private final String licenseKey;
    private final String licensedTo;

    public InvalidLicenseException(final String message, final String licenseKey) {
        // The licensed-to name stays null.
        this(message, licenseKey, null);
    }

    public InvalidLicenseException(final String message, final License license) {
        // A null license leaves both the key and the name null.
        this(message, license == null ? null : license.getEncryptedKey(),
                license == null ? null : license.getRegisteredTo());
    }

    public InvalidLicenseException(final String message, final String licenseKey, final String licensedTo) {
        this(message, licenseKey, licensedTo, null);
    }

    public InvalidLicenseException(final String message, final String licenseKey, final String licensedTo,
            final Throwable cause) {
        // All other constructors end here. cause may be null.
        super(message, cause);
        this.licenseKey = licenseKey;
        this.licensedTo = licensedTo;
    }

    /**
     * @return the license key that was refused; may be null
     */
    public String getLicenseKey() {
        return licenseKey;
    }

    /**
     * @return the name the license key was entered for; may be null
     */
    public String getLicensedTo() {
        return licensedTo;
    }
}
