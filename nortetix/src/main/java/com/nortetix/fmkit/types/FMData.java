package com.nortetix.fmkit.types;

/**
 * A value that FileMaker returns, such as the result of a calculation.
 */
public class FMData {

    private final FMType value;

    public FMData(FMType value) {
        this.value = value;
    }

    /**
     * @return  the value as text, FileMaker's returns converted to line feeds.
     */
    public String getStringData() {
        return getStringData(true);
    }

    /**
     * @param convertLineBreaks  whether FileMaker's returns (<code>\r</code>) are converted to line feeds.
     * @return  the value as text; for a container, its file name.
     */
    public String getStringData(boolean convertLineBreaks) {
        // String.valueOf gives "null" for a missing value instead of throwing.
        String text = String.valueOf(value);
        // Only '\r' is replaced, so a "\r\n" pair becomes "\n\n".
        return convertLineBreaks ? text.replace('\r', '\n') : text;
    }

    /**
     * @return  the container value, or <code>null</code> if the value is not a container.
     */
    public FMBinary getFMBinary() {
        return value instanceof FMBinary ? (FMBinary) value : null;
    }

    public FMType getFMType() {
        return value;
    }
}
