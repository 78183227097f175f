package com.nortetix.format;

/**
 * a callback of WikiFormat that turns one feature of wiki text into HTML.
 * WikiFormat hands every line to each of its wikifiers in turn, in order of
 * their priorities (lowest first, hence Comparable), and cleans up each of them
 * before and after a text.
 */
public interface Wikifier extends Comparable {

    /**
     * wikifies one line.
     * @param line the line as the wikifiers before this one left it.
     * @param toAppendTo the output so far; text that must come before this
     *        line (such as the closing tag of a list) is appended to it.
     * @return the line to hand to the next wikifier.
     */
    String wikify(String line, StringBuffer toAppendTo);

    /**
     * closes whatever is still open at the end of a text (appending to
     * toAppendTo) and forgets it, ready for the next text.
     */
    void cleanup(StringBuffer toAppendTo);

    /** the place of this wikifier in the order: lower numbers run first. */
    int getPriority();
}
