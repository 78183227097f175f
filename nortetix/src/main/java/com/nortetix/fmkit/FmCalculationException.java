package com.nortetix.fmkit;

/**
 * FileMaker could not evaluate a calculation, read a field or run a query.
 */
public class FmCalculationException extends FMException {

    public FmCalculationException(String message) {
        super(message);
    }

    /**
     * Keeps FileMaker's or the bridge's failure as the cause of this one.
     */
    public FmCalculationException(String message, Throwable cause) {
        super(message, cause);
    }
}
