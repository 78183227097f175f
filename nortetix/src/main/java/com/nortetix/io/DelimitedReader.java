/*
 * Splits character input into rows of cells, using literal row and column delimiters of any
 * length. getRows wraps the reader in a BufferedReader when needed and returns an iterator whose
 * next() yields one row as a List of cell strings. Delimiters are found by two counters that track
 * how many delimiter characters in a row the tail of the current cell has matched. A full column
 * match cuts a cell, and a full row match ends the row. hasNext may read one character ahead into
 * the cell buffer, and next() then continues from it. The stream is closed once hasNext finds no
 * more input.
 */
package com.nortetix.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DelimitedReader {

    private String quoteChar = "\"";
    private char[] rowDelimiterArray;
    private char[] columnDelimiterArray;
    private int rowDelimLength, columnDelimLength;
    private Reader source;

    public DelimitedReader(String rowDelimiter, String columnDelimiter) {
        rowDelimiterArray = rowDelimiter.toCharArray();
        rowDelimLength = rowDelimiterArray.length;

        // With no column delimiter, the length is set to -1, which the column counter never
        // reaches, so each row becomes a single cell. The one-element array gives the iterator's
        // comparisons something to index.
        if (columnDelimiter == null) {
            columnDelimiterArray = new char[1];
            columnDelimLength = -1;
        } else {
            columnDelimiterArray = columnDelimiter.toCharArray();
            columnDelimLength = columnDelimiterArray.length;
        }
    }

    public void setQuoteChar(String quoteChar) {
        this.quoteChar = quoteChar;
    }

    /**
     * Replaces the stored source on each call, so iterators from earlier calls keep reading their
     * own reader while this field points at the newest one.
     */
    public Iterator getRows(Reader reader) {
        source = reader;
        if (!(source instanceof BufferedReader)) {
            source = new BufferedReader(source);
        }

        return new RowIterator((BufferedReader) source);
    }

    private class RowIterator implements Iterator {

        private BufferedReader source;
        private StringBuffer currentCell = new StringBuffer();
        /**
         * Each mark is the index of the next delimiter character expected. A mismatch resets it to
         * zero, and the mark equals the delimiter length once the whole delimiter has just been
         * read.
         */
        private int rowDelimMark = 0, columnDelimMark = 0;
        private boolean reachedEnd = false;



        private RowIterator(BufferedReader source) {
            this.source = source;
        }

        @Override
        public boolean hasNext() {

            boolean result = true;
            try {
                if (reachedEnd) {
                    result = false;
                } else {
                    // Only reads ahead when the cell buffer is empty, so repeated hasNext calls
                    // without next() do not consume more input.
                    if (currentCell.length() == 0) {
                        int nextChar = source.read();
                        if (nextChar == -1) {
                            result = false;
                        } else {
                            currentCell.append((char)nextChar);
                            if (nextChar == columnDelimiterArray[columnDelimMark]) {
                                columnDelimMark++;
                            } else {
                                columnDelimMark = 0;
                            }

                            if (nextChar == rowDelimiterArray[rowDelimMark]) {
                                rowDelimMark++;
                            } else {
                                rowDelimMark = 0;
                            }
                        }
                    }
                }
                // Reaching the end, whether detected here or by an earlier next(), closes the
                // underlying reader.
                if (!result) {
                    source.close();
                }
                return result;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object next() {
            try {
                List cells = new LinkedList();
                // Reads one character per pass until the row delimiter is fully matched or the
                // stream ends, cutting a cell off each time the column delimiter completes.
                while (rowDelimMark != rowDelimLength) {
                    if (columnDelimMark == columnDelimLength) {
                        // Drops the delimiter characters from the end of the cell. Both marks
                        // restart, because the next cell begins fresh.
                        cells.add(currentCell.substring(0, currentCell.length() - columnDelimLength));
                        currentCell.delete(0, currentCell.length());
                        columnDelimMark = 0;
                        rowDelimMark = 0;
                    } else {
                        int nextChar = source.read();
                        if (nextChar == -1) {
                            // Ends the row without a row delimiter. The flag makes the next
                            // hasNext return false and keeps the last cell from being trimmed.
                            reachedEnd = true;
                            break;
                        } else {
                            currentCell.append((char)nextChar);
                            if (nextChar == columnDelimiterArray[columnDelimMark]) {
                                columnDelimMark++;
                            } else {
                                columnDelimMark = 0;
                            }

                            if (nextChar == rowDelimiterArray[rowDelimMark]) {
                                rowDelimMark++;
                            } else {
                                rowDelimMark = 0;
                            }
                        }
                    }
                }


                // Example with row delimiter "\r\n" and column ",": for input "a,b\r\n", the ','
                // completes the column match and yields "a". Then "b\r\n" completes the row match,
                // and removing 2 characters yields "b", so the row is [a, b].
                cells.add(currentCell.substring(0, currentCell.length() - (reachedEnd ? 0 : rowDelimLength)));
                currentCell.delete(0, currentCell.length());
                columnDelimMark = 0;
                rowDelimMark = 0;
                return cells;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("You cannot remove from this Iterator");
        }
    }

}
