package com.nortetix.fmkit.types;

/**
 * A FileMaker value. Its <code>toString()</code> is its text in FileMaker.
 */
public interface FMType {
}
