/*
 * Turns phone numbers into a display form and back into a compact digit form. Both directions go
 * through FormattedPhone.fromString, which splits off an extension marked by '#' or 'x' and then
 * cuts the remaining digits into parts by their count. format appends the display form;
 * parseObject returns the compact form and consumes all remaining input. main runs a set of checks
 * on both directions.
 */
package com.nortetix.format;

import com.nortetix.shared.NumberUtils;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * The PhoneFormatter formats phone numbers and can
 * parse phone numbers formatted by the format method.<br><br>
 *
 * The PhoneFormatter can also parse phone numbers
 * input by a user in many popular North American formats.
 * The only requirements are that the country code, area code
 * (if any), and exchange are separated from the remainder of
 * the digits by a space or some sort of punctuation (period,
 * comma, dash, etc.) and that the extension, if any, is preceeded
 * by a pound sign (#) or the alphabetic character x.
 */
public class PhoneFormatter extends Format
{
    /**
     * Any object is accepted; its toString is parsed, so an already formatted number can be
     * formatted again.
     */
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        if (obj == null)
            return(toAppendTo);

        toAppendTo.append(FormattedPhone.fromString(obj.toString()).externalFormat());

        return(toAppendTo);
    }

    /**
     * Parsing starts at the position's index and always moves the index to the end of the source,
     * so all remaining text counts as consumed.
     */
    public Object parseObject(String source, ParsePosition pos)
    {
        int index = pos.getIndex();

        Object result = FormattedPhone.fromString(source.substring(index)).internalFormat();

        pos.setIndex(source.length());

        return(result);
    }


    public static class FormattedPhone
    {
        private String areaCode;
        private String exchange;
        private String remainder;
        private String extension;
        private String countryCode;

        public static FormattedPhone fromString(String input)
        {
            if (input == null)
                return(null);

            int extMark;
            FormattedPhone result = new FormattedPhone();

            String startValue = input.toString();
            String extString = null;

            // '#' takes priority; only if it is absent is a lowercase 'x' used as the extension
            // mark.
            extMark = startValue.indexOf('#');

            if (extMark == -1)
                extMark = startValue.indexOf('x');

            if (extMark != -1)
            {
                // The extension is kept only if filtering leaves at least one character, so a bare
                // "#" adds no extension.
                extString = startValue.substring(extMark+1);
                extString = NumberUtils.removeNonIntegerChars(extString);

                if (extString.length() > 0)
                    result.extension = extString;

                // The extension text is cut off before the main number is split, so its digits
                // never change the length test below.
                startValue = startValue.substring(0, extMark);
            }

            startValue = NumberUtils.removeNonIntegerChars(startValue);

            // The filtered length picks the split. For example, "15551234567" has 11 digits,
            // giving country code "1", area code "555", exchange "123" and remainder "4567".
            // Lengths other than 7 and 10 to 13, such as 5 or 14, leave every digit in remainder.
            int len = startValue.length();
            if (len == 7) // Local call
            {
                result.exchange = startValue.substring(0,3);
                result.remainder = startValue.substring(3,7);
            }
            else if (len == 10)
            {
                result.areaCode = startValue.substring(0,3);
                result.exchange = startValue.substring(3,6);
                result.remainder = startValue.substring(6,10);
            }
            else if (len > 10 && len <= 13) // one- to three-digit country code
            {
                result.countryCode = startValue.substring(0,len-10);

                startValue = startValue.substring(len-10);

                result.areaCode = startValue.substring(0,3);
                result.exchange = startValue.substring(3,6);
                result.remainder = startValue.substring(6,10);
            }
            else
                result.remainder = startValue;

            return(result);
        }

        /**
         * E.g., (555) 123-4567 #123
         */
        String externalFormat()
        {
            // Each part is added only when it is set, so a 7-digit number prints as "123-4567"
            // with no area code.
            return ((countryCode == null ? "" : countryCode + " ")
                    + (areaCode == null ? "" : "(" + areaCode + ") ")
                    + (exchange == null ? "" : exchange + "-")
                    + remainder + (extension == null ? "" : " #" + extension));
        }

        /**
         * E.g., 5551234567x123
         */
        String internalFormat()
        {
            // The country code is not part of this form; only area code, exchange, remainder and
            // extension are joined.
            return ((areaCode == null ? "" : areaCode) + (exchange == null ? "" : exchange) + remainder + (extension == null ? "" : "x" + extension));
        }

        public String getCountryCode()
        {
            return countryCode;
        }

        public String getAreaCode()
        {
            return areaCode;
        }

        public String getExchange()
        {
            return exchange;
        }

        public String getRemainder()
        {
            return remainder;
        }

        public String getExtension()
        {
            return extension;
        }
    }

    /**
     * Throws if a check fails, so main stops at the first wrong result.
     */
    public static void test(boolean success)
    {
        if (!success)
            throw new RuntimeException("Assertion test failed");
    }

    public static void main(String[] args)
    {
        Format phone = new PhoneFormatter();

        test(phone.format("1234567").equals("123-4567"));
        test(phone.format("5551234567").equals("(555) 123-4567"));
        test(phone.format("555.123-4567 x 1234").equals("(555) 123-4567 #1234"));
        test(phone.format("555.123-4567 # 1234").equals("(555) 123-4567 #1234"));
        test(phone.format("12345").equals("12345"));
        test(phone.format("12345678901234").equals("12345678901234"));

        System.out.println("Format tests successful");

        try
        {
            // No '#' is present, so the 'x' inside "ext." is taken as the mark and the extension
            // is read from "t. 104".
            test(phone.parseObject("555 123-4567 ext. 104").equals("5551234567x104"));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        System.out.println("Parsing tests successful");
    }
}
