/*
 * Formats and parses money amounts for any chosen Currency, so several currencies can be used side
 * by side. A static table maps each currency to a locale that uses it. Each instance wraps one
 * NumberFormat, built from that locale or from the currency alone, and passes all formatting and
 * parsing to it.
 */
package com.nortetix.format;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Used for formatting and parsing currency values that are in
 * different currencies.  Unlike NumberFormat.getInstance(), this class
 * allows multiple currencies to be handled in the same application.
 */
public class GlobalCurrencyFormat extends Format
{
    private Currency currency;
    private Locale locale;
    private static Map map;
    private static List locales;
    private NumberFormat embeddedFormat;

    /**
     * Runs once when the class loads, before any constructor can look up the map. If two locales
     * share a currency, the one put last wins.
     */
    static
    {
        locales = Arrays.asList(NumberFormat.getAvailableLocales());
        map = new HashMap(locales.size());
        Iterator it = locales.iterator();
        while (it.hasNext())
        {
            Locale eachLocale = (Locale)it.next();

            try
            {
                // Only locales with a two-letter country are asked for a currency.
                // Currency.getInstance throws for a country it does not support, so each lookup is
                // caught on its own and does not stop the loop.
                if (eachLocale.getCountry().length() == 2)
                {
                    Currency eachCurrency = Currency.getInstance(eachLocale);
                    map.put(eachCurrency, eachLocale);
                }
            }
            catch (Exception e)
            {
                System.out.println("Got an error trying to get a currency for locale: " + eachLocale);

                e.printStackTrace();
            }
        }
    }


    public GlobalCurrencyFormat(Currency currency, Locale locale)
    {
        this.currency = currency;
        this.locale = locale;

        // A null locale happens when the one-argument constructor finds no locale for the
        // currency. A plain DecimalFormat is then built with the currency symbol as prefix; for
        // example, a negative amount is written as the symbol, a space and then "-".
        if (locale == null)
        {
            DecimalFormat newFormat = new DecimalFormat();
            newFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
            newFormat.setPositivePrefix(currency.getSymbol());
            newFormat.setNegativePrefix(currency.getSymbol() + " -");
            this.embeddedFormat = newFormat;
        }
        else
            this.embeddedFormat = NumberFormat.getCurrencyInstance(locale);
        // Applied on both paths, so a locale's currency format shows the requested currency, not
        // the locale's own one.
        this.embeddedFormat.setCurrency(currency);
    }

    public GlobalCurrencyFormat(Currency currency)
    {
        this(currency, (Locale)map.get(currency));
    }


    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        return (embeddedFormat.format(obj, toAppendTo, pos));
    }

    public Object parseObject(String source, ParsePosition pos)
    {
        return(embeddedFormat.parseObject(source, pos));
    }
}
