package com.nortetix.format;

import java.text.SimpleDateFormat;

/**
 * Formats UTC timestamps.<br><br>
 *
 * The default format of this class follows the RFC 3339 standard
 * for Internet timestamps:<br><br>
 *
 * <code>yyyy-MM-dd'T'HH:mm:ss.SSS'Z'</code><br><br>
 *
 * Be aware that the format(Object) and parse(String) methods of the
 * SimpleDateFormat return values which are not in UTC/GMT/Zulu time
 * unless you specify an effective time zone of GMT.
 */
public class UTCTimestampFormat extends SimpleDateFormat
{
    public UTCTimestampFormat()
    {
        // The quoted 'Z' is printed and matched as literal text, never derived from the
        // formatter's time zone.
        super("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }
}
