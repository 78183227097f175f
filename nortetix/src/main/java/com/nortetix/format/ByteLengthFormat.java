package com.nortetix.format;

import java.math.BigDecimal;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class used for formatting byte values
 * and parsing byte values entered by the user.
 */
public class ByteLengthFormat extends Format
{
    public static final String BYTES = "bytes";
    public static final String KILOBYTES = "K";
    public static final String MEGABYTES = "MB";
    public static final String GIGABYTES = "GB";
    public static final String TERABYTES = "TB";
    private static final String[] UNIT_ARRAY = {KILOBYTES, MEGABYTES, GIGABYTES, TERABYTES};
    private static final BigDecimal K = new BigDecimal(1024);
    /**
     * Built with the same limits as the no-argument constructor. Both fields are final and have no
     * setters, so the shared instance cannot change.
     */
    private static final ByteLengthFormat instance
        = new ByteLengthFormat(new BigDecimal(999), new BigDecimal(50));

    private final BigDecimal largestAllowedNumber;
    private final BigDecimal smallestIntegerNumber;

    private static final BigDecimal DEFAULT_LARGEST = new BigDecimal("999");
    private static final BigDecimal DEFAULT_SMALLEST = new BigDecimal("50");


    /**
     * Constructs a ByteLengthFormat with a largestAllowedNumber
     * of 999 and a smallestIntegerNumber of 50.  In other words,
     * this formats byte numbers like 235 as "235 bytes" and
     * scales larger values down to tenths of kilobytes.
     */
    public ByteLengthFormat()
    {
        this(DEFAULT_LARGEST, DEFAULT_SMALLEST);
    }

    /**
     * Constructs a ByteLengthFormat object with the specified largestAllowedNumber
     * and smallestIntegerNumber.
     * @param largestAllowedNumber The largest number that can be expressed
     * at a certain byte scale.  Once this value is exceeded, the byte count
     * is down scaled (e.g., 1234 bytes = 1.2 K).
     * @param smallestIntegerNumber The smallest number that can be expressed
     * with an integer value.  Any values below this number are expressed with
     * one decimal place (e.g., 314.7 MB).
     */
    public ByteLengthFormat(BigDecimal largestAllowedNumber, BigDecimal smallestIntegerNumber)
    {
        if (largestAllowedNumber == null)
            throw new NullPointerException("largestAllowedNumber must not be null.");
        if (smallestIntegerNumber == null)
            throw new NullPointerException("smallestIntegerNumber must not be null.");

        this.largestAllowedNumber = largestAllowedNumber;
        this.smallestIntegerNumber = smallestIntegerNumber;
    }

    /**
     * Returns an immutable instance of the ByteLengthFormat class.
     */
    public static ByteLengthFormat getInstance()
    {
        return(instance);
    }

    /**
     * @return The largest positive integer allowed before scaling up
     * to the next unit level.
     */
    public BigDecimal getLargestAllowedNumber()
    {
        return (largestAllowedNumber);
    }

    /**
     * @return The minimum number for which integer values will be
     * returned.  Smaller numbers will be shown with one decimal place.
     */
    public BigDecimal getSmallestIntegerNumber()
    {
        return (smallestIntegerNumber);
    }


    /**
     * Returns a human readable value for the number of bytes in
     * obj.  Numeric values are scaled and rounded so that they
     * are readily accessible by the user.  If obj is a Number
     * not greater than the largestAllowedNumber, the number is
     * returned with a units of BYTES.  Otherwise, obj is scaled
     * down to the appropriate unit (e.g., KILOBYTES).
     *
     * Example calculations:
     *   235               -> "235 bytes"
     *   900               -> "900 bytes"
     *   10200             -> "10.0 K" (real value = 9.96 K)
     *   1024 * 1024       -> "1.0 MB"
     *   1024 * 1024 * 999 -> "999 MB"
     *   1024 * 1024 * 574 -> "574 MB"
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj == null)
            return(toAppendTo);

        // Any Number is cut to a long first, so 1023.9 is formatted as 1023 bytes; a non-Number
        // throws ClassCastException.
        long bytes = ((Number)obj).longValue();

        String unit = BYTES;
        BigDecimal size = new BigDecimal(bytes);
        // Scale 2 carries through every divide, because divide(K, mode) keeps the dividend's
        // scale; 10200.00 / 1024 = 9.96.
        size = size.setScale(2, BigDecimal.ROUND_HALF_UP);

        int i = 0;
        // Scaling stops after TB even when the value is still above the limit, so 2000 TB stays
        // "2000 TB".
        while (i < UNIT_ARRAY.length && size.compareTo(largestAllowedNumber) > 0)
        {
            size = size.divide(K, BigDecimal.ROUND_HALF_UP);
            unit = UNIT_ARRAY[i++];
        }

        // Round off bytes if smallest integer is crossed.
        size = scaledSize(size);

        toAppendTo.append(size).append(" ").append(unit);

        return(toAppendTo);
    }

    private BigDecimal scaledSize(BigDecimal size)
    {
        // Only values strictly above the threshold lose their decimals. 9.96 becomes "10.0" and
        // 235 becomes "235", while 50 stays "50.0" and 5 bytes is "5.0 bytes".
        if (size.compareTo(smallestIntegerNumber) > 0)
            size = size.setScale(0, BigDecimal.ROUND_HALF_UP);
        else
            size = size.setScale(1, BigDecimal.ROUND_HALF_UP);

        return(size);
    }


    public Object parseObject(String source, ParsePosition pos)
    {
        if (source == null)
            return(null);

        // Split the input into the number and an optional unit name.
        Pattern p = Pattern.compile("^([0-9][0-9.]*)\\s*([a-z]+)?$",
                                    Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(source);
        if (m.find())
        {
            String unit = m.group(2);
            BigDecimal number = new BigDecimal(m.group(1));

            // No unit, "b" or "bytes" means plain bytes. Unit names match in any case.
            if (unit != null && !(unit.equalsIgnoreCase(BYTES)
                                  || unit.equalsIgnoreCase("b")))
            {
                if (unit.equalsIgnoreCase(KILOBYTES)
                    || unit.equalsIgnoreCase("kb"))
                {
                    // For example, 1.5 K is 1536 bytes.
                    number = number.multiply(K);
                }
                else if (unit.equalsIgnoreCase(MEGABYTES)
                         || unit.equalsIgnoreCase("m"))
                {
                    number = number.multiply(K).multiply(K);
                }
                else if (unit.equalsIgnoreCase(GIGABYTES)
                         || unit.equalsIgnoreCase("g"))
                {
                    number = number.multiply(K).multiply(K).multiply(K);
                }
                else if (unit.equalsIgnoreCase(TERABYTES)
                         || unit.equalsIgnoreCase("t"))
                {
                    number = number.multiply(K).multiply(K).multiply(K).multiply(K);
                }
                else
                    throw new IllegalArgumentException("Unkown unit: " + unit);
            }

            // The match always starts at the beginning of source, not at pos's index, and the
            // whole string counts as used.
            pos.setIndex(source.length());
            // The fraction is dropped: "1.3 K" is 1331.2, which becomes 1331.
            return(new Long(number.longValue()));
        }
        else
            throw new IllegalArgumentException("Invalid byte length: " + source);
    }
}
