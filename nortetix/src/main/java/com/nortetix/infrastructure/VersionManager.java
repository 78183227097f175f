package com.nortetix.infrastructure;

import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.prefs.Preferences;

/**
 * Simple class for marking versions of objects, and automatically updating
 * them to the current version.
 * <p>
 * VersionManager stores the previous version of the VersionedClass in the user Preferences
 * node for the class's package.
 * This allows the automatic upgrading.
 * The current version of the VersionedClass is the VersionItem with the highest
 * version number.
 * <p>
 * To instantiate a VersionManager, declare it statically with the class to
 * be versioned, and use VersionManager.addItems( VersionItem[] ) to add
 * a static list.  For example:
 * <p>
 * <code>
 * public static VersionManager myClassVersioner =
 * new VersionManager( MyClass.class );
 * <br>
 * static
 * {
 * myClassVersioner.addItems(
 * new VersionItem[]
 * { new VersionItem( "0.1", 1.0f, new GregorianCalendar( 2005, 2, 8 ), "Simplified versionid" ),
 * new VersionItem( "0.2", 2.0f, new GregorianCalendar( 2005, 2, 17 ), "Add VersionItem tables + myTest" ),
 * <br>
 * <br>
 * etc...
 * <br>
 * );
 * }
 * </code>
 * <p>
 * Each VersionItem's doUpdate() performs whatever is needed to bring the
 * version-controlled class up to that version.
 *
 */
public class VersionManager
  {

  // class being versioned
  private Class versionedClass;

  // preference node key
  private static final String PREV_VERSION = "previousVersion";

  // Java collection of VersionItems using the current VersionManager
  // The key is a Float with the version number;  the value is the VersionItem
  // Using a TreeMap keeps the items sorted by version number.
  // This is the full list of VersionItems, each with the documentation and
  // method for updating to that version.
  private SortedMap versionMap;

  /**
   * Construct a version manager for the given class; you must then add
   * the valid versions through the addItem and other methods.
   *
   * @param versionedClass
   */
  public VersionManager( Class versionedClass )
    {
    // A null class would only fail later, when the Preferences node for its package is looked up,
    // so it is rejected here.
    if ( versionedClass == null )
      {
      throw new IllegalArgumentException( "You cannot pass a null versionedClass to the constructor." );
      }
    this.versionedClass = versionedClass;
    // Keys are compared as Float, so the first and last keys are the lowest and highest version
    // numbers. Every key put in must be a Float, or the cast in the comparator throws
    // ClassCastException.
    versionMap =
            new TreeMap(
                    new Comparator()
                    {
                      public int compare( Object o, Object o1 )
                        {
                        return ( (Float) o ).compareTo( (Float) o1 );
                        }

                    }
            );
    }

  /**
   * Add item to the version manager.
   *
   * @param item The VersionItem being added to the existing list.
   *             You cannot use a -1 for the version number (reserved value),
   *             and there must not be an existing version item with this
   *             number.
   * @see #addItems
   */
  public void addItem( VersionItem item )
    {
    // -1 is the default that getPreviousVersionNumber reads when nothing is stored, so an item
    // numbered -1 would be indistinguishable from "no saved version".
    if ( item.getVersionNumber() == -1f )
      {
      throw new IllegalArgumentException( "You cannot use -1 as a version number; it is a reserved value." );
      }
    // Uniqueness is by version number only; two different items with the same number are treated
    // as duplicates.
    if ( getVersionItem( item.getVersionNumber() ) != null )
      {
      throw new IllegalArgumentException( "You may not add the same VersionItem twice." );
      }
    versionMap.put( new Float( item.getVersionNumber() ), item );
    }

  /**
   * Add item to the version manager, multiple-item list form
   *
   * @see #addItem
   */
  public void addItems( VersionItem[] items )
    {
    for ( int n = 0; n < items.length; n++ )
      {
      addItem( items[n] );
      }
    }

  /**
   * Get the current version item of this version manager
   */
  public VersionItem getCurrentVersion()
    {
    // lastKey throws NoSuchElementException on an empty map, so at least one item must be added
    // before this is called.
    return (VersionItem) versionMap.get( versionMap.lastKey() );
    }

  /** Return the first version.  Can be used to determine whether any updates in the transition graph are necessary. */
  public VersionItem getFirstVersion()
    {
    // Like getCurrentVersion, this needs at least one item in the map.
    return (VersionItem) versionMap.get( versionMap.firstKey() );
    }

  /**
   * Get the current version number and date formatted for display to the user:
   * <br>
   * version number : medium-style date
   *
   * @return the current version number and date
   */
  public String getCurrentVersionNumberAndDate()
    {
    final Format dateFormat =
            DateFormat.getDateInstance( java.text.DateFormat.MEDIUM );
    return ( getCurrentVersion().getVersionNumber() + " : " )
            + dateFormat.format( getCurrentVersion().getVersionDate() );
    }

  /**
   * Get the current version string and date formatted for display to the user:
   * <br>
   * version string : medium-style date
   *
   * @return the current version string and date
   */
  public String getCurrentVersionStringAndDate()
    {
    final Format dateFormat =
            DateFormat.getDateInstance( java.text.DateFormat.MEDIUM );
    return ( getCurrentVersion().getVersionString() + " : " )
            + dateFormat.format( getCurrentVersion().getVersionDate() );
    }

  /**
   * Upgrade this version from the saved version number, if necessary.
   *
   * @throws WrongVersionException if the previous version number found
   *                               does not match any saved version number.
   */
  public void updateToCurrentVersion() throws VersionMissingException
    {
    // The previous version can be found in the PREV_VERSION key
    //
    // Note that previous version is determined by version number,
    // not which version item is "oldest" or by date.

    final VersionItem previousVersion = getPreviousVersion();

    // No update necessary
    if ( previousVersion == getCurrentVersion() )
      {
      // The identity check in the condition above works because both items come from versionMap,
      // which holds exactly one item per number.
      System.out.println( "No update is necessary - already up-to-date." );
      return;
      }

    // Since version items have an execution order, we need to
    // be able to sort them in the collection, but versionMap
    // is currently sorted by version number.  So we make a temporary
    // collection to work with.
    Object[] versions = versionMap.values().toArray();
    // Items are ordered by updateExecutionOrder, and items with equal order run in ascending
    // version number. Because numbers are unique, distinct items never tie.
    Arrays.sort( versions, new Comparator()
    {
    public int compare( Object o, Object o1 )
      {
      VersionItem v = (VersionItem) o;
      VersionItem v1 = (VersionItem) o1;

      // primary sort is by execution order
      int out = v.getUpdateExecutionOrder() - v1.getUpdateExecutionOrder();

      // secondary sort is by version number
      if ( out == 0 )
        {
        out = ( v.getVersionNumber() > v1.getVersionNumber() ? 1 : -1 );
        }

      return out;
      }
    } );

    System.out.println( "Upgrading to new version..." );
    // Run the doUpdate methods of all newer versions, in execution order.
    float newVersion = 0;
    for ( int i = 0; i < versions.length; i++)
      {
      VersionItem eachVersion = (VersionItem) versions[i];

      // cull old updates
      if ( eachVersion.getVersionNumber() <= previousVersion.getVersionNumber() )
        {
        // Items at or below the saved number have already run, even if their execution order puts
        // them later in the array.
        continue;
        }

      System.out.print( eachVersion.userPresentableDescription() + "... " );
      eachVersion.doUpdate();
      System.out.println( "update " + eachVersion.toString() + " done" );
      // save progress only below the lowest version whose update has yet to run
      float lowestPending = Float.MAX_VALUE;
      // Finds the smallest version number that has not run yet. Example: saved 1.0, items 3.0
      // (order 0) and 2.0 (order 1). After 3.0 runs, 2.0 is still pending, so 1.0 is saved and a
      // restart reruns both. After 2.0 runs nothing is pending, so MAX_VALUE selects the highest
      // key, 3.0.
      for ( int j = i + 1; j < versions.length; j++ )
        {
        float pending = ( (VersionItem) versions[j] ).getVersionNumber();
        if ( pending > previousVersion.getVersionNumber() )
          {
          lowestPending = Math.min( lowestPending, pending );
          }
        }
      // headMap is strictly below lowestPending, and lowestPending is always above the saved
      // number, which is itself a key. So lastKey always has a key to return.
      setPreviousVersionNumber( ( (Float) versionMap.headMap( new Float( lowestPending ) ).lastKey() ).floatValue() );
      // Tracks the highest number actually run, which is stored once the loop ends.
      newVersion = Math.max( newVersion, eachVersion.getVersionNumber() );
      }

    // now we are up to date
    setPreviousVersionNumber( newVersion );
    System.out.println( "Finished upgrade." );
    }

  /** Get the previous version, if one exists.
  *
  * @return the previous version of this VersionedClass, if one exists.
  *
  * @throws WrongVersionException if the previous version number in
   * the prefs doesn't match any existing version number. */
  public VersionItem getPreviousVersion() throws VersionMissingException
    {
    // determine previous version as previously saved
    final float prevNumber = getPreviousVersionNumber();
    // The lookup needs an exact float match; a stored number near a key but not equal to it finds
    // nothing.
    final VersionItem result = getVersionItem( prevNumber );
    if ( result == null ) // version doesn't match
      {
      // WrongVersionException is unchecked, so it reaches callers even though only
      // VersionMissingException is declared.
      throw new WrongVersionException( prevNumber, getCurrentVersion().getVersionNumber(), getVersionHistory() );
      }
    return result;
    }

  /**
   * Mark the current version as previous, as if the update were not necessary.
   * This is useful if a database is already running at the current version;
   * you can mark versioned classes as current without running their update
   * methods.
   *
   * @param previousItem Version item to set to the previous, saved version.
   *                     The version number is what's important here.
   */
  public void setPreviousVersion( VersionItem previousItem )
    {
    // Writes the number straight to the preferences without running any doUpdate.
    setPreviousVersionNumber( previousItem.getVersionNumber() );
    }

  /**
   * Get the class we're versioning checks for.
   */
  public Class getVersionedClass()
    {
    return versionedClass;
    }

  // *********** RECORDING THE CURRENT VERSION OF OBJECTS *******************

  /** Get <code>PREV_VERSION</code> attribute from this application\'s preference
   * store.  If it does not exist, throws a VersionMissingException.
  * This project\'s preference node is specified by the classname package
   */
  protected float getPreviousVersionNumber() throws VersionMissingException
    {
    // The node is per package, so VersionManagers for classes in the same package read and write
    // the same "previousVersion" key.
    final Preferences prefs =
            Preferences.userNodeForPackage( getVersionedClass() );

    // -1 is the "not stored" marker, which is why addItem rejects -1 as a version number.
    float previousVersion = prefs.getFloat( PREV_VERSION, -1.0f );
    if ( previousVersion == -1f )
      {
      throw new VersionMissingException( "Couldn't determine previous version number" );
      }
    return previousVersion;
    }

  /** Set the <code>PREV_VERSION</code> attribute in this app\'s preference
   * store to the given number.
   * This project\'s preference node is specified by the classname package.
   */
  protected void setPreviousVersionNumber( float input )
    {
    final Preferences prefs =
            Preferences.userNodeForPackage( getVersionedClass() );

    prefs.putFloat( PREV_VERSION, input );
    }

  /**
   * Get version item based on version number
   *
   * @param versionNumber Number to search for in the versionMap
   * @return the VersionItem corresponding to this version number,
   *         if any exists.  Otherwise, null.
   */
  private VersionItem getVersionItem( float versionNumber )
    {
    return (VersionItem) versionMap.get( new Float( versionNumber ) );
    }

  /**
   * Get the version history for this application.
   */
  public String getVersionHistory()
    {
    final StringBuffer result = new StringBuffer();
    final java.util.List itemList = new ArrayList( versionMap.values() );
    // Reversed so the newest version comes first.
    Collections.reverse( itemList );

    for ( Iterator it = itemList.iterator(); it.hasNext(); )
      {
      final VersionItem item = (VersionItem) it.next();

      result.append( item.userPresentableDescription() );

      // Separator between entries only, so there is no trailing newline.
      if ( it.hasNext() )
        {
        result.append( "\n" );
        }
      }
    return result.toString();
    }

  /**
   * Exception indicating that a version is missing
   */
  public class VersionMissingException extends Exception
    {
    /**
     * This is a non-static inner class, so every instance is bound to an enclosing VersionManager.
     */
    public VersionMissingException( String s)
      {
      super( s );
      }
    }

  /**
   * Exception indicating that the previously saved version
   * does not appear in the version map.
   */
  public static class WrongVersionException extends RuntimeException
    {

    // The version history of the manager
    private String versionHistory;

    public WrongVersionException( float versionFound, float thisVersion, String versionHistory )
      {
      super(
              "Previous version number is " + versionFound +
                      ", which does match any of the VersionItems added to this manager. " +
                      "The current version in the application code is " + thisVersion +
                      ". You may be running an old version of the application." );
      this.versionHistory = versionHistory;
      }

    public String getVersionHistory()
      {
      return versionHistory;
      }

    public String toString()
      {
      // Appends the full version history on its own line after the standard message.
      return super.toString() + "\n" + versionHistory;
      }

    }

  }
