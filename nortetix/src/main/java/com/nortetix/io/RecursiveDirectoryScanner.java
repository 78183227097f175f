/*
 * Walks every entry below a folder depth-first, directories included but the starting folder
 * excluded, using a stack of per-folder listings. One item is always prefetched in nextItem.
 * Advancing first pushes that item's listing if it is a readable directory, then pops exhausted
 * listings until one has an entry left. The filter is applied when each folder is listed, so a
 * directory it rejects is neither returned nor entered.
 */
package com.nortetix.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.LinkedList;

public class RecursiveDirectoryScanner implements Iterator<File> {

    /**
     * The last element is the listing currently being read, and the ones before it are its
     * ancestors still in progress.
     */
    private LinkedList<FolderContext> folderContexts = new LinkedList<FolderContext>();
    private FileFilter filter;
    private File nextItem;

    public RecursiveDirectoryScanner(File folder, FileFilter filter) {
        // Only existence is checked here. FolderContext throws if the folder is not a readable
        // directory.
        if (!folder.exists()) {
            throw new IllegalArgumentException("Folder " + folder + " does not exist");
        }

        this.filter = filter;

        folderContexts.addLast(new FolderContext(folder));
        getNextItem();
    }

    @Override
    public boolean hasNext() {
        return !(nextItem == null);
    }

    /**
     * Once the walk is exhausted, this returns null instead of throwing.
     */
    @Override
    public File next() {
        File result = nextItem;
        getNextItem();
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("You cannot remove files from this iterator");
    }

    private void getNextItem() {
        if(nextItem != null) {
            // A directory just returned is entered before its siblings, so its contents come right
            // after it, in listFiles order.
            if(nextItem.isDirectory() && nextItem.canRead()) {
                folderContexts.addLast(new FolderContext(nextItem));
            }
        }

        FolderContext context = folderContexts.getLast();
        while(context.isFinished()) {
            folderContexts.removeLast();
            // An empty stack means the whole tree has been visited.
            if(folderContexts.size() == 0) {
                nextItem = null;
                return;
            }
            context = folderContexts.getLast();
        }
        nextItem = context.getNext();

    }

    private class FolderContext {
        private final File[] items;
        private int index;

        public FolderContext(File dir) {
            if (!dir.exists()) {
                throw new IllegalArgumentException(dir.toString() + " does not exist");
            } else if (!dir.isDirectory()) {
                throw new IllegalArgumentException(dir.toString() + " exists, but it is not a directory");
            }

            if (!dir.canRead()) {
                throw new IllegalArgumentException(dir.toString() + " is not readable.");
            }

            if (filter == null) {
                items = dir.listFiles();
            } else {
                items = dir.listFiles(filter);
            }

            // listFiles can still return null on an I/O error even after the checks above.
            if(items == null) {
                throw new IllegalArgumentException(dir.toString() + " exists, but is not a valid folder");
            }

            index = 0;

        }

        public boolean isFinished() {
            return index == items.length;
        }

        public File getNext() {
            return items[index++];
        }
    }
}
