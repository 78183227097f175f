package com.nortetix.format;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Flexible DateFormat that intelligently determines which of a number
 * of Date formats is in use for a particular String.  This class is mainly
 * useful if you receive user input which contains dates in very different
 * formats.
 */
public class FlexibleDateFormat extends DateFormat
{
    public static final String SHORT = "SHORT";
    public static final String MEDIUM = "MEDIUM";
    public static final String LONG = "LONG";

    private DateFormat[] parsers;
    private int currentIndex;
    private DateFormat formatObject;

    public FlexibleDateFormat()
    {
        // Parsers are tried in this order, and dates are always formatted as M/d/yyyy whichever
        // parser read them.
        this(new String[] {"M/d/yy", "M/d/yyyy",
                                   SHORT, MEDIUM, LONG, "MMMMM dd, yyyy",
                                   "MM.dd.yy", "MMMMMddyyyy", "M-d-yy",
                                   "M-d-yyyy", "EEE MMM dd HH:mm:ss zzz yyyy"},
             "M/d/yyyy");
    }

    /**
     * Creates a FlexibleDateFormat object that will use the
     * first of the specified Strings to format dates and the
     * set of specified strings to parse dates.
     */
    public FlexibleDateFormat(String[] dateFormatStrings)
    {
        // The first string also becomes the format pattern, so it must be a SimpleDateFormat
        // pattern, not SHORT, MEDIUM or LONG.
        this(dateFormatStrings, dateFormatStrings[0]);
    }

    public FlexibleDateFormat(String[] parseStrings, String formatString)
    {
        if (parseStrings == null || parseStrings.length == 0)
            throw new IllegalArgumentException("No parseStrings specified.");

        this.parsers = new SimpleDateFormat[parseStrings.length];
        for (int i = 0; i < parseStrings.length; i++)
        {
            String eachString = parseStrings[i];
            DateFormat eachFormat;

            // The style names take the default locale at the time of construction.
            if (eachString.equals(SHORT))
                eachFormat = DateFormat.getDateInstance(DateFormat.SHORT);
            else if (eachString.equals(MEDIUM))
                eachFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            else if (eachString.equals(LONG))
                eachFormat = DateFormat.getDateInstance(DateFormat.LONG);
            else
                eachFormat = new SimpleDateFormat(eachString);

            this.parsers[i] = eachFormat;
        }

        this.formatObject = new SimpleDateFormat(formatString);
    }


    public StringBuffer format(Date date, StringBuffer toAppendTo,
                               FieldPosition fieldPosition)
    {
        return(formatObject.format(date, toAppendTo, fieldPosition));
    }


    public Date parse(String source, ParsePosition pos)
    {
        try
        {
            // With a position, parsing starts at its index. On success the index moves to the end
            // of source however much the parser used.
            Date result = tryToParseDate(pos != null ? source.substring(pos.getIndex()) : source);

            if (pos != null)
                pos.setIndex(source.length());

            return(result);
        }
        catch (ParseException ignored)
        {
            // On failure this returns null and leaves pos unchanged.
            return(null);
        }
    }

    public Date parse(String source) throws ParseException
    {
        return(tryToParseDate(source));
    }

    private Date tryToParseDate(String dateString) throws ParseException
    {
        // Try the parser that succeeded last time first, then fall back
        // to trying every parser in order.
        if (currentIndex > 0)
        {
            // Index 0 is skipped here because the loop below starts with it anyway.
            try
            {
                Date result = parsers[currentIndex].parse(dateString);

                return(result);
            }
            catch (ParseException e)
            {
                // The loop below tries every parser again, including the one that just failed.
                currentIndex = 0; // Start over with the first parser.
            }
        }

        Date result;
        ParseException lastException = null;

        for (int i = 0; i < parsers.length; i++)
        {
            DateFormat eachFormat = parsers[i];
            try
            {
                result = eachFormat.parse(dateString);

                // The remembered index is shared by every caller of this object.
                currentIndex = i;

                return(result);
            }
            catch (ParseException e)
            {
                lastException = e;
            }
        }

        // The constructor refuses an empty list, so lastException is set here and holds the last
        // parser's error.
        throw lastException;
    }
}
