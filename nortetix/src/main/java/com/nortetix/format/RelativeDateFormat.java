/*
 * Describes a date as a rough distance from the current time, such as "3 days ago" or "tomorrow".
 * Each call reads the system clock, so the same Date gives different text over time. Parsing is
 * not supported.
 */
package com.nortetix.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Date;

public class RelativeDateFormat extends Format
{
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        String str = formatWorker((Date)obj);

        // The end index is the length of the new text alone and does not count anything toAppendTo
        // already held.
        pos.setEndIndex(str.length());

        return(toAppendTo.append(str));
    }

    public String formatWorker(Date date)
    {
        if (date == null)
            return("");

        long now = System.currentTimeMillis();

        long when = date.getTime();

        // Integer division truncates toward zero. For example, a date 500 ms in the past gives 0
        // seconds, which counts as not past and prints "0 seconds from now".
        long seconds = (when - now) / 1000;
        boolean inThePast = (seconds < 0);

        String term = (inThePast ? "ago" : "from now");

        seconds = Math.abs(seconds);

        // The ranges are tested in order, and each one only rounds down. For example, 3000 seconds
        // is not below 2700 but is below 5400, so it gives "an hour", and 100000 seconds in the
        // past gives "yesterday".
        if (seconds < 60)
            return (seconds == 1 ? "one second " + term : seconds + " seconds " + term);
        else if (seconds < 120)
            return ("a minute " + term);
        else
        {
            long minutes = seconds / 60;

            if (seconds < 2700)
                return (minutes + " minutes " + term);
            else if (seconds < 5400)
                return ("an hour " + term);
            else
            {
                long hours = minutes / 60;

                if (seconds < 86400)
                    return (hours + " hours " + term);
                else if (seconds < 172800)
                    return (inThePast ? "yesterday" : "tomorrow");
                else
                {
                    long days = hours / 24;

                    if (seconds < 2592000)
                        return (days + " days " + term);
                    else
                    {
                        long months = days / 30;

                        // Months are 30-day blocks and this range ends at 360 days. From there,
                        // years are days / 365, so 360 to 729 days all give "one year".
                        if (seconds < 31104000)
                            return (months <= 1 ? "one month " + term : months + " months " + term);
                        else
                        {
                            long years = days / 365;

                            return (years <= 1 ? "one year " + term : years + " years " + term);
                        }
                    }
                }
            }
        }
    }

    public Object parseObject(String source, ParsePosition pos)
    {
        throw new UnsupportedOperationException("RelativeDateFormat does not support parsing text input");
    }
}
