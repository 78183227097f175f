package com.nortetix.infrastructure;

import java.util.LinkedList;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Like java.util.logging.MemoryHandler, but keeps LogRecords in memory
 * and produces a single log String upon request.  Allows exposing log support in an app
 * without messing around with the filesystem.
 */
public class StringLogHandler extends Handler
{

  /**
   * The current maximum number of lines stored
   */
  private final int maxSize;
  /**
   * The current number of lines stored
   */
  private int currentSize;
  /**
   * Where the actual log records are stored.
   */
  private final LinkedList<LogRecord> entries;

  /**
   * log entries without any limit; NOT RECOMMENDED for production use.
   */
  public StringLogHandler()
    {
    this( Integer.MAX_VALUE );
    }

  /**
   * log Entries up to the specified max size
   *
   * @param maxLines max # of entries
   */
  public StringLogHandler( int maxLines )
    {
    entries = new LinkedList<LogRecord>();
    currentSize = 0;
    maxSize = maxLines;
    setFormatter( new SimpleFormatter() ); // keep output consistent with other logging
    }

  /**
   * Store a LogRecord in the buffer.
   *
   * @param record description of the log event
   */
  public void publish( LogRecord record )
    {
    // Only the level is checked, before locking, so records below the handler's level are dropped
    // without touching the buffer.
    if ( record.getLevel().intValue() >= getLevel().intValue() )
      {
      synchronized ( this )
        {
        currentSize++;
        entries.addLast( record );  // add at the end
        // Oldest records are evicted first so the buffer never holds more than maxSize; with
        // maxLines 0 nothing is kept.
        while ( currentSize > maxSize )
          {
          // over the size, so remove from the front
          entries.removeFirst(); // remove it
          currentSize--;
          }
        }
      }
    }

  public synchronized void clear()
    {
    entries.clear();
    currentSize = 0;
    }

  /**
   * Get all of the log records, formatted and separated by newlines
   *
   * @return a String (possibly empty) of the buffered records
   */
  public synchronized String getLogOutput()
    {
    // Capacity is only a guess of 256 chars per record, e.g. 10 records reserve 2560.
    StringBuffer output = new StringBuffer( entries.size() * 256 );
    boolean addDelim = false;
    Formatter formatter = getFormatter();
    for ( LogRecord record : entries )
      {
      // Newline goes between records only, never after the last one.
      if( addDelim )
        {
        output.append( '\n' );
        }
      addDelim = true;
      output.append( formatter.format( record ) );
      }
    return output.toString();
    }

  /** Does nothing. */
  public void flush()
    {
    // do nothing
    }

  /**
   * Empty the buffer.
   *
   * @throws SecurityException
   */
  public void close() throws SecurityException
    {
    // Records published after close are still buffered.
    clear();
    }

}
