/*
 * Filters file names for directory listings: with stripInvisibles set, it rejects any name
 * starting with a dot, and with a suffix given, it accepts only names ending in that suffix,
 * ignoring case. The File-based accept passes the file's parent and name to the name-based one, so
 * both interfaces give the same result.
 */
package com.nortetix.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.Serializable;

public class CustomNameFilter implements FileFilter, FilenameFilter, Serializable {

    boolean stripInvisibles = false;
    String suffixFilter = null;
    boolean hasSuffix = false;

    public CustomNameFilter(boolean stripInvisibles, String suffixFilter) {
        this.stripInvisibles = stripInvisibles;
        if (suffixFilter != null) {
            // Lowercased once here, so accept only has to lowercase the candidate name before
            // comparing.
            this.suffixFilter = suffixFilter.toLowerCase();
            hasSuffix = true;
        }
    }

    @Override
    public boolean accept(File dir, String name) {
        if (stripInvisibles) {
            if (name.charAt(0) == '.') {
                return false;
            }
        }
        if (hasSuffix) {
            if (name.toLowerCase().endsWith(suffixFilter)) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean accept(File pathname) {
        return accept(pathname.getParentFile(), pathname.getName());
    }
}
