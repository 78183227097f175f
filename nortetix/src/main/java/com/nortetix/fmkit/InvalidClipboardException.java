package com.nortetix.fmkit;

/**
 * The clipboard data is not something FileMaker can paste.
 */
public class InvalidClipboardException extends FMException {

    public InvalidClipboardException(String message) {
        super(message);
    }

    /**
     * Used when the XML parser fails, keeping the parse error as the cause.
     */
    public InvalidClipboardException(String message, Throwable cause) {
        super(message, cause);
    }
}
