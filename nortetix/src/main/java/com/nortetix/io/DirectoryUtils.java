/*
 * Static helpers for file paths: finding an unused file name next to an existing one, listing a
 * directory's entry names, and collecting every file under a folder tree that passes an optional
 * filter. The public listRecursive feeds a shared list to a private recursive walk and converts it
 * to an array at the end.
 */
package com.nortetix.io;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

public class DirectoryUtils {


    public static String uniquePathForPath(String inputPath) {
        File theFile = new File(inputPath);
        if (!(theFile.exists())) {
            return inputPath;
        } else {
            String parentPath = theFile.getParent();
            // Splits at the first dot, so "archive.tar.gz" yields prefix "archive" and suffix
            // ".tar.gz". The candidates are then "archive1.tar.gz", "archive2.tar.gz" and so on
            // until one does not exist. A name with no dot gets an empty suffix.
            int indexOfSuffix = theFile.getName().indexOf('.');
            if (indexOfSuffix == -1) {
                indexOfSuffix = theFile.getName().length();
            }

            String prefix = theFile.getName().substring(0, indexOfSuffix);
            String suffix = theFile.getName().substring(indexOfSuffix);

            int increment = 0;
            do {
                theFile = new File(parentPath, prefix + (++increment) + suffix);
                inputPath = theFile.getPath();
            } while (theFile.exists());

            return inputPath;
        }
    }

    public static String[] directoryContents(String inputPath) {
        File theFile = new File(inputPath);
        // File.list returns null when the path is not a directory or cannot be read.
        return theFile.list();
    }

    public static File[] listRecursive(File whichFolder, FileFilter filter) {
        LinkedList result = new LinkedList();
        listRecursive(whichFolder, filter, result);
        return (File[])result.toArray(new File[result.size()]);
    }

    private static void listRecursive(File whichFolder, FileFilter filter, LinkedList result) {
        File[] items = whichFolder.listFiles();
        // listFiles returns null for unreadable folders, which are skipped silently.
        if (items != null) {
            for(int n = 0; n < items.length; ++n) {
                // Directories are always descended into and never added themselves. The filter
                // applies only to plain files.
                if (items[n].isDirectory()) {
                    listRecursive(items[n], filter, result);
                } else if (filter == null || filter.accept(items[n])) {
                    result.add(items[n]);
                }
            }
        }

    }

    /**
     * Prints the unique path computed for a fixed sample path.
     */
    public static void main(String[] args) {
        String inputPath = "/Users/sampleuser/Downloads/FSA.gif";
        System.out.println("Result for " + inputPath + " is " + DirectoryUtils.uniquePathForPath(inputPath));
    }

}
