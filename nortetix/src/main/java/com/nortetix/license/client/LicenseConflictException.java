package com.nortetix.license.client;

/**
 * Thrown when another copy of the product on the network uses the same single-user license.
 */
public class LicenseConflictException extends Exception {
    public LicenseConflictException(final String message) {
        // Holds the address of the other copy.
        super(message);
    }
}
