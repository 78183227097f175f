package com.nortetix.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * This Format can be used format strings into ASCII-delimited numerical format.<br><br>
 *
 * The format mechanism replaces every character in the source string with a sequence of characters
 * consisting of an ampersand (&amp;), a pound (#), any number of ASCII digits
 * (an integer which identifies the value of the character), and a semicolon (;).
 * For example, the string "abc" would be encoded as
 * "&#97;&#98;&#99;".<br><br>
 *
 * If a semicolon occurs at the beginning of a token, the token is invalid, and the parse() method
 * reports an error at it.<br><br>
 *
 *
 * The parse() method will reverse the process by replacing every sequence beginning
 * with &amp; and ending with ; with the character specified by the unicode integer code point.
 * All other characters will be ignored.
 *
 */
public class ObfuscateFormat extends Format
{
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj == null)
            return(toAppendTo);

        String src = obj.toString();

        // Reserves six characters per input character; "&#97;" takes five.
        toAppendTo.ensureCapacity(toAppendTo.length() + (src.length()*6));

        for (int i = 0; i < src.length(); i++)
        {
            toAppendTo.append("&#");
            // Each UTF-16 unit is written on its own, so a character outside the BMP becomes two
            // entities.
            toAppendTo.append((int)src.charAt(i));
            toAppendTo.append(';');
        }

        return(toAppendTo);
    }

    public Object parseObject(String source, ParsePosition pos)
    {
       StringBuffer out = new StringBuffer();

       int currentPosition = pos.getIndex();
       int nextPosition = -1;

       try
       {
           while ( (nextPosition = source.indexOf(';', currentPosition)) != -1 )
           {
               // The two characters before the digits are skipped without checking that they are
               // "&#". A token shorter than that, such as ";", throws and ends the parse.
               String currentToken = source.substring(currentPosition + 2, nextPosition);

               out.append((char)Integer.parseInt(currentToken));

               currentPosition = nextPosition + 1;
           }

           // Text after the last ';' is not consumed, and pos stops just after that semicolon.
           pos.setIndex(currentPosition);
       }
       catch (NumberFormatException | IndexOutOfBoundsException ex)
       {
           // This will cause ParseExceptions to be thrown.
           pos.setErrorIndex(currentPosition);
       }

       // Characters decoded before a bad token are still returned, and the error index marks the
       // start of that token.
       return(out.toString());
    }

    /**
     * Prints the encoded form of the first argument, then decodes it again.
     */
    public static void main(String[] args)
    {
        if (args.length == 0)
            throw new IllegalArgumentException("Usage: X");

        ObfuscateFormat instance = new ObfuscateFormat();
        String formatted = instance.format(args[0]).toString();

        System.out.println(formatted);

        String parsed = null;
        try
        {
            parsed = (String)instance.parseObject(formatted);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        System.out.println(parsed);
    }
}
