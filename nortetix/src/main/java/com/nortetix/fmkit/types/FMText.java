package com.nortetix.fmkit.types;

/**
 * A FileMaker text value.
 */
public class FMText implements FMType {

    private final String text;

    public FMText(String text) {
        this.text = text;
    }

    /**
     * @return  the text.
     */
    @Override
    public String toString() {
        // This is null when the text given was null.
        return text;
    }
}
