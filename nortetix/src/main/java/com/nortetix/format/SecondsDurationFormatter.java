/*
 * Converts between a count of seconds and an "h:mm:ss" or "h:mm" string. format splits the number
 * into hours, minutes and seconds; parseObject reads colon-separated parts from hours downward and
 * adds them up. The one-argument parseObject turns an error index into a ParseException. main
 * reads a duration, parses it and formats it back.
 */
package com.nortetix.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.StringTokenizer;

/**
 * The SecondsDurationFormatter formats a number of seconds
 * into a string containing hours, minutes, and seconds (h:mm:ss).<br><br>
 *
 * Hours are always displayed without padding.  Minutes and seconds
 * are always displayed in 2-digit format; seconds are only displayed
 * if showSeconds is true.  Negative durations are prefixed with a
 * minus sign.
 */
public class SecondsDurationFormatter extends Format
{
    /**
     * Public and mutable, so it can be changed between calls; it affects format only, not parsing.
     */
    public boolean showSeconds = true;

    public SecondsDurationFormatter()
    {

    }

    public SecondsDurationFormatter(boolean showSeconds)
    {
        this.showSeconds = showSeconds;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj == null)
            return(toAppendTo);
        if (!(obj instanceof Number))
            throw new IllegalArgumentException("obj is not of the correct type: " + obj.toString());

        // Non-integer Numbers are truncated by intValue before any splitting.
        int rawTime = ((Number)obj).intValue();
        if (rawTime < 0)
        {
            toAppendTo.append('-');
            rawTime = Math.abs(rawTime);
        }

        // For example, 3725 seconds gives hours 1, minutes 2 and seconds 5, printed as "1:02:05",
        // or "1:02" when seconds are hidden.
        long seconds = rawTime%60;
        long minutes = (rawTime/60)%60;
        long hours = rawTime/3600;

        toAppendTo.append(hours);
        toAppendTo.append(':');
        if (minutes < 10)
            toAppendTo.append('0');
        toAppendTo.append(minutes);
        if (showSeconds)
        {
            toAppendTo.append(':');
            if (seconds < 10)
                toAppendTo.append('0');
            toAppendTo.append(seconds);
        }

        return(toAppendTo);
    }

    /**
     * Wraps the two-argument parse and turns a set error index into a ParseException, instead of
     * returning null.
     */
    public Object parseObject(String source) throws ParseException
    {
        ParsePosition pos = new ParsePosition(0);
        Object result = parseObject(source, pos);
        if (pos.getErrorIndex() != -1)
            throw new ParseException("Unparseable duration: \"" + source + "\"", pos.getErrorIndex());

        return(result);
    }

    public Object parseObject(String source, ParsePosition pos)
    {
        // Null or empty input gives 0 without moving the parse position.
        if ((source == null) || (source.length() == 0))
            return(new Integer(0));

        int total = 0;
        // The multiplier goes 3600, 60, 1 and then 0, so the first part is hours. For example,
        // "1:30" is 5400 seconds, not 90, and any part after the third adds nothing.
        int multiplier = 3600;
        int sign = 1;
        int end = source.length();

        // A leading minus is removed before splitting and applied to the total at the end.
        if (source.substring(0, 1).equals("-"))
        {
            sign = -1;
            source = source.substring(1);
        }

        try
        {
            StringTokenizer tk = new StringTokenizer(source, ":");
            while (tk.hasMoreTokens())
            {
                String curToken = tk.nextToken();
                total += Integer.parseInt(curToken) * multiplier;
                multiplier /= 60;
            }
        }
        catch (NumberFormatException ex)
        {
            pos.setErrorIndex(String.valueOf(total).length());
            return(null);
        }

        // The index is set to the original length, which includes any minus sign removed above.
        pos.setIndex(end);
        return(new Integer(total*sign));
    }


    public static void main(String[] args)
    {
        if (args.length == 0)
            System.out.println("Usage: SecondsDurationFormatter hh:mm:ss");
        else
        {
            try
            {
                System.out.println("- Converting " + args[0] + " to Integer:");

                SecondsDurationFormatter format = new SecondsDurationFormatter();

                Integer timestamp = (Integer)format.parseObject(args[0]);

                System.out.println(timestamp);

                System.out.println("Converting back to String");

                String result = format.format(timestamp);

                System.out.println(result);
            }
            catch (Exception ex)
            {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
