package com.nortetix.fmkit;

/**
 * An error reported by FileMaker, or by the plugin kit while talking to FileMaker.
 */
public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace survives.
     */
    public FMException(String message, Throwable cause) {
        super(message, cause);
    }
}
