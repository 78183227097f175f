package com.nortetix.fmkit;

/**
 * FileMaker could not perform a script.
 */
public class FmScriptException extends FMException {

    /**
     * Takes only a message; no cause can be attached to this exception.
     */
    public FmScriptException(String message) {
        super(message);
    }
}
