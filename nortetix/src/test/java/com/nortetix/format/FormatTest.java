package com.nortetix.format;

import static org.junit.jupiter.api.Assertions.*;

import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class FormatTest {

    @Test
    void byteLengthsFormattedAndParsed() throws ParseException {
        ByteLengthFormat format = ByteLengthFormat.getInstance();
        assertEquals("235 bytes", format.format(235L));
        // Units are powers of 1024: 10200 / 1024 = 9.96, shown to one decimal as 10.0 K.
        assertEquals("10.0 K", format.format(10200L));
        assertEquals("574 MB", format.format(574L * 1024 * 1024));
        // Format's own entry point needs parseObject to advance the position
        assertEquals(10240L, format.parseObject("10 K"));
        // 1.5 × 1048576 = 1572864. Unit letters match in any case.
        assertEquals(1572864L, format.parseObject("1.5 mb"));
        assertEquals(7L, format.parseObject("7 b"));
        // A bare number is taken as bytes.
        assertEquals(512L, format.parseObject("512"));
        assertEquals(0L, format.parseObject("0 bytes"));
        assertEquals(524288L, format.parseObject("0.5 MB"));
        // A bad number or an unknown unit throws IllegalArgumentException, not ParseException.
        assertThrows(IllegalArgumentException.class, () -> format.parseObject("ten K"));
        assertThrows(IllegalArgumentException.class, () -> format.parseObject("10 XB"));
    }

    @Test
    void datesParsedFromManyLayouts() throws ParseException {
        FlexibleDateFormat format = new FlexibleDateFormat();
        // Every layout below reads as the same day as 3/4/2021, month first, with two-digit years
        // taken as 2021.
        Date expected = format.parse("3/4/2021");
        assertEquals("3/4/2021", format.format(expected));
        for (String each : new String[] {"03.04.21", "3-4-2021", "3/4/21", "Mar 4, 2021"}) {
            assertEquals(expected, format.parse(each), each);
        }
        assertThrows(ParseException.class, () -> format.parse("someday"));
        // With a position argument, parsing returns null on failure instead of throwing.
        assertNull(format.parse("someday", null));
        // parsing starts at the position's index and ends at the end of the text
        ParsePosition pos = new ParsePosition(3);
        assertEquals(expected, format.parse("on 3/4/2021", pos));
        assertEquals(11, pos.getIndex());
    }

    @Test
    void amountsInAGivenCurrency() throws ParseException {
        // The locale fixes the grouping and the placing of the symbol.
        GlobalCurrencyFormat dollars = new GlobalCurrencyFormat(Currency.getInstance("USD"), Locale.US);
        assertEquals("$1,234.50", dollars.format(1234.5));
        assertEquals(1234.5, ((Number) dollars.parseObject("$1,234.50")).doubleValue());
        Currency euro = Currency.getInstance("EUR");
        assertEquals("€1,234.50", new GlobalCurrencyFormat(euro, Locale.US).format(1234.5));
        // With no locale the symbol comes first, with no grouping and no trailing zeros: 2.499
        // rounds to 2.5.
        assertEquals(euro.getSymbol() + "2.5", new GlobalCurrencyFormat(euro, null).format(2.499));
        // A negative amount puts a space and the minus sign after the symbol.
        assertEquals(euro.getSymbol() + " -3", new GlobalCurrencyFormat(euro, null).format(-3));
    }

    @Test
    void textObfuscatedAndBack() throws ParseException {
        ObfuscateFormat format = new ObfuscateFormat();
        // Each character becomes its decimal code written as &#n;, so a becomes &#97;.
        assertEquals("&#97;&#98;&#99;", format.format("abc"));
        assertEquals("a b", format.parseObject(format.format("a b")));
        // An entity with no digits, or text that does not begin with &#, throws.
        assertThrows(ParseException.class, () -> format.parseObject("&#x;"));
        assertThrows(ParseException.class, () -> format.parseObject(";&#97;"));
        ParsePosition pos = new ParsePosition(2);
        // Parsing starts at index 2 and runs to the end of the text, index 7.
        assertEquals("a", format.parseObject("ab&#97;", pos));
        assertEquals(7, pos.getIndex());
    }

    @Test
    void phoneNumbersFormattedAndParsed() throws ParseException {
        PhoneFormatter format = new PhoneFormatter();
        // Dots, spaces and dashes all separate digits alike. After x comes the extension, printed
        // after #.
        assertEquals("(555) 123-4567 #1234", format.format("555.123-4567 x 1234"));
        // Only digits are kept, with x before the extension; "ext." also marks the extension.
        assertEquals("5551234567x104", format.parseObject("555 123-4567 ext. 104"));
    }

    @Test
    void phoneNumberLengths() {
        PhoneFormatter format = new PhoneFormatter();
        // Seven digits form a local number, and five digits come back unchanged.
        assertEquals("123-4567", format.format("1234567"));
        assertEquals("12345", format.format("12345"));
        // For 11 to 13 digits, the digits before the last ten are the country code, so 12 digits
        // give 44 (207) 946-0958.
        assertEquals("44 (207) 946-0958", format.format("+44 20 7946 0958"));
        assertEquals("123 (456) 789-0123", format.format("1234567890123"));
        // past a three-digit country code the input stays as typed
        assertEquals("12345678901234", format.format("12345678901234"));
    }

    @Test
    void datesRelativeToNow() {
        RelativeDateFormat format = new RelativeDateFormat();
        long now = System.currentTimeMillis();
        // Each offset carries an extra 500 ms, so the milliseconds that pass between now and
        // formatting cannot push a value across a unit boundary.
        assertEquals("3 minutes ago", format.format(new Date(now - 180_500)));
        // 25 hours ahead reads as tomorrow.
        assertEquals("tomorrow", format.format(new Date(now + 25 * 3600_000L)));
        // A single unit reads as one, a or an rather than 1.
        assertEquals("one second from now", format.formatWorker(new Date(now + 1_500)));
        assertEquals("a minute ago", format.formatWorker(new Date(now - 90_500)));
        assertEquals("an hour from now", format.formatWorker(new Date(now + 3_600_500)));
        assertEquals("5 hours ago", format.formatWorker(new Date(now - 5 * 3_600_000L - 500)));
        // 30 hours back reads as yesterday, not as hours or one day.
        assertEquals("yesterday", format.formatWorker(new Date(now - 30 * 3_600_000L)));
        assertEquals("3 days from now", format.formatWorker(new Date(now + 3 * 86_400_500L)));
        // 65 days give 2 months, 1100 days give 3 years, and 36,500 days give 100 years.
        assertEquals("2 months ago", format.formatWorker(new Date(now - 65 * 86_400_000L)));
        assertEquals("3 years from now", format.formatWorker(new Date(now + 1100 * 86_400_000L)));
        assertEquals("100 years ago", format.formatWorker(new Date(now - 36_500 * 86_400_000L)));
        // A null date gives empty text.
        assertEquals("", format.formatWorker(null));
        assertThrows(UnsupportedOperationException.class, () -> format.parseObject("tomorrow"));
    }

    @Test
    void secondsAsDurationAndBack() throws ParseException {
        SecondsDurationFormatter format = new SecondsDurationFormatter();
        // 1:02:03 is 3600 + 120 + 3 = 3723 seconds.
        assertEquals(3723, format.parseObject("1:02:03"));
        assertEquals("1:02:03", format.format(3723));
        // a composite format sees the duration read to its end
        MessageFormat message = new MessageFormat("{0}");
        message.setFormatByArgumentIndex(0, format);
        assertArrayEquals(new Object[] {3723}, message.parse("1:02:03"));
    }

    @Test
    void durationRules() throws ParseException {
        SecondsDurationFormatter format = new SecondsDurationFormatter();
        // The sign applies to the whole duration: -0:01:05 is -65.
        assertEquals(-65, format.parseObject("-0:01:05"));
        assertEquals("-0:01:05", format.format(-65));
        // Empty text reads as zero.
        assertEquals(0, format.parseObject(""));
        // Built with false, the format leaves out seconds, so 3723 gives 1:02.
        assertEquals("1:02", new SecondsDurationFormatter(false).format(3723));
        assertThrows(ParseException.class, () -> format.parseObject("1:xx"));
        // format takes numbers only; a String throws.
        assertThrows(IllegalArgumentException.class, () -> format.format("1:02"));
    }

    @Test
    void utcTimestamps() throws ParseException {
        UTCTimestampFormat format = new UTCTimestampFormat();
        // Setting UTC keeps the expected text the same whatever the machine's zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 97,445,006 ms is 1 day, 3 h, 4 min, 5 s and 6 ms after the epoch.
        assertEquals("1970-01-02T03:04:05.006Z", format.format(new Date(97_445_006L)));
        assertEquals(new Date(97_445_006L), format.parse("1970-01-02T03:04:05.006Z"));
    }

    @Test
    void wikiTextToHtml() {
        String wiki = "= Intro =\n"
                + "Some **bold** text & \"quotes\" <script>x</script> <b>ok</b>\n"
                + "see http://x.example/a.\n"
                + "* one\n** two\n* three\n\n"
                + "# first\n;term: meaning\n-----\n"
                + "[pic.png A picture] [page.html The page] [other]\n"
                + "=== Deep ===\n<pre>\n**a** < b & c\n</pre>";
        String html = new WikiFormat().format(wiki);
        // Headings first build a contents list whose anchors are numbered in order; a === heading
        // nests under the = heading before it.
        assertTrue(html.startsWith("\n\n<div class=\"toc\"><h3>Contents</h3>\n<ol><li><a href=\"#section0\">Intro </a>"
                + "<ol><li><a href=\"#section1\">Deep </a></li></ol></li></ol></div>\n\n"
                + "<h1 id=\"Intro\">Intro </h1><a name=\"section0\"></a>\n"), html);
        // Plain text is escaped, but allowed tags like <b> pass through. A trailing period stays
        // outside a link. An image extension gives img. Inside pre, markup stays literal and only
        // & is escaped.
        for (String each : new String[] {
                "<p>Some <strong>bold</strong> text &amp; &quot;quotes&quot; &lt;script&gt;x&lt;/script&gt; <b>ok</b>",
                "see <a href=\"http://x.example/a\">http://x.example/a</a>.</p>",
                "<ul><li>one\n<ul><li>two</li></ul>\n<li>three</li></ul>\n",
                "<ol><li>first</li></ol>\n<dl><dt>term</dt><dd>meaning</dd></dl><hr></hr>",
                "<img alt=\"A picture\" src=\"pic.png\"/> <a href=\"page.html\">The page</a> <a href=\"other\">other</a>",
                "<h3 id=\"Deep\">Deep </h3><a name=\"section1\"></a>",
                "<pre>\n**a** < b &amp; c\n</pre>"}) {
            assertTrue(html.contains(each), each + " in " + html);
        }
    }

    @Test
    void wordsWrapped() {
        // The word repeated three times makes 102 characters with no space, so it has to be split
        // to keep every line within 70.
        String text = "Text should be wrapped. ".repeat(8) + "Supercalifragilisticexpialidocious".repeat(3);
        String wrapped = WordWrapFormatter.getPlainTextInstance().format(text);
        for (String line : wrapped.split("\n")) {
            assertTrue(line.length() <= 70, line);
        }
        // Wrapping only changes whitespace; stripping it from both sides gives the same
        // characters.
        assertEquals(text.replace(" ", ""), wrapped.replaceAll("\\s", ""));
        String link = "<a href=\"http://x.example/" + "y".repeat(80) + "\">short</a> text";
        // The HTML instance never breaks inside a tag, so a long href comes back whole.
        assertEquals(link, WordWrapFormatter.getHtmlInstance().format(link));
        // Newlines become <br/>, and wrapping also breaks with <br/>, here after 15 words.
        assertEquals("one<br/>" + "word ".repeat(14) + "word<br/>" + "word ".repeat(5),
                WordWrapFormatter.getHtmlInstance().format("one\n" + "word ".repeat(20)));
        // Leading spaces at the start of a new line are dropped.
        assertEquals("one\ntwo", WordWrapFormatter.getPlainTextInstance().format("one\n  two"));
    }
}
