/*
 * Wraps a String into lines. Once a counted line length is reached, it inserts a break template (a
 * newline or an HTML line break) and then writes an indent template after the break. The factory
 * methods preset the templates and lengths through the setters. Format then walks the input once,
 * counting characters since the last break and copying the text between breaks into the caller's
 * buffer. In HTML-aware mode a tag from '<' to '>' counts as a single character.
 */
package com.nortetix.format;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * A very simple formatter with the following features:
 *
 * <ul>
 *   <li>Wordwrapping</li>
 * </ul>
 *
 */
public class WordWrapFormatter extends Format {
    /**
     * Text appended after each break; setIndentTemplate keeps it non-null.
     */
    private String indentTemplate = "";
    /**
     * Displayed width of the indent, used as the starting charCount of each new line so the indent
     * counts toward the wrap length.
     */
    private int indentTemplateCharCount;
    private String breakTemplate = "\n";
    private boolean isHtmlAware = false;
    /**
     * After this many counted characters, the next whitespace character ends the line.
     */
    private int wrapLength = 70;
    /**
     * Counted length at which a line is cut even mid-word; the default is never reached in
     * practice.
     */
    private int strictMaxLength = Integer.MAX_VALUE;

    private WordWrapFormatter() {
    }


    /**
     * this formatter is automatically token aware.  This means that it will
     * count the length of tokens as-is, meaning that if a link is contained
     * within an HTML tag, the full length of the tag will not be counted
     * against the total length of the line.  No indent template will be used.
     */
    public static WordWrapFormatter getHtmlInstance() {
        // Wrap length stays at 70 and the strict length stays unlimited, so HTML text breaks only
        // at whitespace or at a newline in the input.
        WordWrapFormatter result = new WordWrapFormatter();
        result.setBreakTemplate("<br/>");
        result.setIndentTemplate(null);
        result.setHtmlAware(true);
        return result;
    }

    /**
     * invocation of this factory method does the following:
     *
     * <ul>
     *   <li>Turn off HTML awareness</li>
     *   <li>Set line lengths to 60/70 length</li>
     *   <li>Turn off indent new lines</li>
     * </ul>
     */
    public static WordWrapFormatter getPlainTextInstance() {
        WordWrapFormatter result = new WordWrapFormatter();
        result.setBreakTemplate("\n");
        result.setHtmlAware(false);
        result.setIndentTemplate(null);
        // Breaks at the first whitespace from 60 counted characters on, and cuts any word still
        // running at 70.
        result.setWrapLength(60);
        result.setStrictMaxLength(70);
        return result;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // Null appends nothing; a non-String fails the cast below with ClassCastException. The
        // FieldPosition is never read or updated.
        if (obj == null) return toAppendTo;

        String s = (String) obj;
        int len = s.length();
        char c;
        // charCount is the width of the current line including its indent; lastAppendedIndex is
        // the first input index not yet copied to the buffer.
        int charCount = 0;
        int lastAppendedIndex = 0;
        boolean didBreak = false;
        for (int i = 0; i < len; i++) {
            c = s.charAt(i);
            // A tag is skipped up to its closing '>', and the ++charCount below counts it as one
            // character; an unclosed tag runs to the end of the input, which ends the loop.
            if (isHtmlAware && c == '<') {
                System.out.println("Found opening HTML tag at " + i);
                while (s.charAt(i) != '>' && ++i != len) ;
            } else if (c == '\n') {
                // The newline itself is not copied, and breakTemplate takes its place; i moves
                // past it so the whitespace scan below starts on the next line's first character.
                toAppendTo.append(s.substring(lastAppendedIndex, i++));
                toAppendTo.append(breakTemplate);
                didBreak = true;
            } else if (charCount >= wrapLength && Character.isWhitespace(c)
                    || charCount >= strictMaxLength) {
                // A strict cut on a non-whitespace character leaves that character for the next
                // line: with no indent and strictMaxLength 70, a 75-letter word gives 70 letters,
                // a break, then 5 letters.
                toAppendTo.append(s.substring(lastAppendedIndex, i));
                toAppendTo.append(breakTemplate);
                didBreak = true;
            }

            if (didBreak) {
                // firstly, eat up all the whitespace in a clump so that it
                // isn't written ahead of the indent.
                while (i < len && Character.isWhitespace(s.charAt(i))) ++i;
                // The scan stops on the first non-whitespace character; stepping back one lets the
                // loop's i++ land on it, so after a strict cut that character is examined again
                // with charCount reset.
                --i;

                // now that we've gobbled 'em all, write out the template.
                toAppendTo.append(indentTemplate);

                // now the last appended index can start at the current
                // position.
                lastAppendedIndex = i + 1;

                // The new line starts at the indent's width, so with indent "&nbsp;&nbsp;"
                // counting begins at 2 rather than 0.
                charCount = indentTemplateCharCount;
                didBreak = false;
            } else {
                ++charCount;
            }
        }

        // Copies whatever follows the last break, so input with no newline and no wrap point comes
        // out unchanged.
        toAppendTo.append(s.substring(lastAppendedIndex));

        return toAppendTo;
    }

    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }

    public String getIndentTemplate() {
        return indentTemplate;
    }

    public void setIndentTemplate(String indentTemplate) {
        this.indentTemplate = indentTemplate;
        if (indentTemplate != null) {
            // Counts each "&nbsp;" as one displayed character and each literal backslash-t pair as
            // four; a backslash, a t, then "&nbsp;" gives a width of 5.
            String decodedTemplate = indentTemplate.replaceAll("&nbsp;", " ");
            decodedTemplate = decodedTemplate.replaceAll("\\\\t", "    ");
            indentTemplateCharCount = decodedTemplate.length();
        } else {
            // Null becomes an empty indent of width zero, since appending a null String to a
            // StringBuffer would write the text "null".
            this.indentTemplate = "";
            indentTemplateCharCount = 0;
        }
    }

    public String getBreakTemplate() {
        return breakTemplate;
    }

    public void setBreakTemplate(String breakTemplate) {
        this.breakTemplate = breakTemplate;
    }

    public void setHtmlAware(boolean htmlAware) {
        isHtmlAware = htmlAware;
    }

    public void setWrapLength(int wrapLength) {
        this.wrapLength = wrapLength;
    }

    public void setStrictMaxLength(int strictMaxLength) {
        this.strictMaxLength = strictMaxLength;
    }

    public static void main(String args[]) {
        System.out.println("");
        String body = "Instructions and Positions: instructions & positions. This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. Supercalifragilisticexpialidocious! Supercalifragilisticexpialidocious! Supercalifragilisticexpialidocious! This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. Supercalifragilisticexpialidocious! Supercalifragilisticexpialidocious! Supercalifragilisticexpialidocious! This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions.\nThis instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. <a href=\"http://www.site.example/foo\">This is a link to a long URL</a>.  If HTML aware, the formatter should not include the length of the URL.This instructions field has line breaks innit.  Long amounts of text.  Text should be wrapped.  instructions & positions. Publications: n/a\n" +
                "Recruiter Fax: 555 010 0100\n" +
                "Ad Dates: 1/2/32\n" +
                "Response Information: quo lipsum ipsum bitty bam bam.\n" +
                "adStyle: \n" +
                "Attachment.filename: base64.php\n" +
                "Recruiter Phone: 555 010 0100\n" +
                "0.0.6.4.6.0.1.1.1.0: bla\n" +
                "Attachment.mimetype: application/octet-stream\n" +
                "Recruiter Email: user@mail.example";

        // Formats the sample with a newline break, 65/75 lengths and no indent, in HTML-aware mode
        // so the anchor tag counts as one character.
        WordWrapFormatter instance = new WordWrapFormatter();
        instance.isHtmlAware = false;
        instance.setWrapLength(65);
        instance.setStrictMaxLength(75);
        instance.setBreakTemplate("\n");
        instance.setIndentTemplate(null);

        System.out.println("\n==== HTML-AWARE ===\n");
        instance.setHtmlAware(true);
        // The inherited format(Object) passes a new StringBuffer to the method above and returns
        // its text.
        System.out.println(instance.format(body));
    }
}
