package com.nortetix.fmkit;

/**
 * A four-character code naming the type of a data stream in a FileMaker container.
 */
public final class QuadChar {

    /** A file stored in the container. */
    public static final QuadChar File = new QuadChar("FILE");
    /** A PDF document. */
    public static final QuadChar ImagePDF = new QuadChar("PDF ");

    private final String code;

    public QuadChar(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing use the code alone, so a new QuadChar("FILE") equals File and can
        // stand in for it as a map key.
        return o instanceof QuadChar && code.equals(((QuadChar) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
