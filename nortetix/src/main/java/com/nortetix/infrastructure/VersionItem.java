package com.nortetix.infrastructure;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A single version with its update function
 *
 * See <code>VersionManager</code> for details of version numbering, display
 * of version history, methods of automatically updating the version used by running objects,
 * etc.
 *
 *
 */
public class VersionItem implements Comparable
  {

  // ********** Instance attributes **********

  private String versionString;
  private float versionNumber;
  private String description;
  private Date versionDate;
  /**
   * A SimpleDateFormat is not thread-safe, so this shared instance is used only inside a lock on
   * itself. The month and day are printed without padding.
   */
  protected static final Format dateFormat =
          new SimpleDateFormat( "M/d/y" );
  private int updateExecutionOrder;

  // *******************************************

  public static final int DO_UPDATE_FIRST = 0;
  public static final int DO_UPDATE_LAST = 100;
  public static final int DO_UPDATE_MIDDLE = 50;

  /** Create a version with the default execution order of Middle.
  *
  * @param versionString       Name of the version, a string in any appropriate format
  * @param versionNumber       Number of the version, a number that increases with each new version
  * @param versionDate         Date for this version, usually when the version was created
   * @param description         Description of this version
   */
  public VersionItem( String versionString, float versionNumber, Calendar versionDate, String description )
    {
    // A null Calendar throws a NullPointerException here. Only the instant is kept, not the
    // Calendar's time zone.
    this( versionString, versionNumber, versionDate.getTime(), description );
    }

  /** Create a version with the default execution order of Middle.
  *
  * @param versionString       Name of the version, a string in any appropriate format
  * @param versionNumber       Number of the version, a number that increases with each new version.  -1 is not legal.
  * @param versionDate         Date for this version, usually when the version was created
   * @param description         Description of this version
   */
  public VersionItem( String versionString, float versionNumber, Date versionDate, String description )
    {
    this( versionString, versionNumber, versionDate, description, DO_UPDATE_MIDDLE );
    }

  /** Create a version.
  *
  * @param versionString       Name of the version, a string in any appropriate format
  * @param versionNumber       Number of the version, a number that increases with each new version.  -1 is not legal.
  * @param versionDate         Date for this version, usually when the version was created
  * @param description         Description of this version
  * @param updateExecutionOrder Order of execution of doUpdates() (if more than one)
  */
  public VersionItem( String versionString, float versionNumber, Date versionDate, String description,
  int updateExecutionOrder )
    {
    System.out.println( "Instantiating version " + versionString );
    this.versionString = versionString;
    this.versionNumber = versionNumber;
    this.versionDate = versionDate;
    this.description = description;
    this.updateExecutionOrder = updateExecutionOrder;
    }

  /**
   * Perform whatever operation is needed to get the VersionedClass up to this
   * version.
   */
  public void doUpdate()
    {
    // no operation as a default update
    }

  public String getVersionString()
    {
    return versionString;
    }

  public float getVersionNumber()
    {
    return versionNumber;
    }

  public String getDescription()
    {
    return description;
    }

  public Date getVersionDate()
    {
    return versionDate;
    }

   /** Return a string describing the version appropriate for showing
    * to a user.
    */
  public String userPresentableDescription()
    {
    // Locks on the shared format for the duration of one format call.
    synchronized ( dateFormat )
      {
      return getVersionString() + "; " + dateFormat.format( getVersionDate() ) + " (" + getVersionNumber() + ")" + " - " + getDescription();
      }
    }

  // overrides Object.equals
  public boolean equals( Object o )
    {
    // object identity
    if ( this == o )
      {
      return true;
      }

    // wrong class
    if ( !( o instanceof VersionItem ) )
      {
      return false;
      }

    // Equality depends on the version number alone. Items with different strings or dates but the
    // same number are equal.
    return versionNumber == ( (VersionItem) o ).versionNumber;

    }

  // overrides Object.hashCode
  public int hashCode()
    {
    // Folds -0.0f into 0, so that 0.0f and -0.0f, which == treats as equal, hash alike.
    return ( versionNumber != 0.0f ? Float.floatToIntBits( versionNumber ) : 0 );
    }

  // implements Comparable.compareTo
  public int compareTo( Object o )
    {
    if ( o == null )
      {
      // Null sorts below every item.
      return 1;
      }
    // Throws a ClassCastException for a non-VersionItem argument.
    final VersionItem otherVersionItem = (VersionItem) o;
    // try on version number first, date second
    final float difference = this.getVersionNumber() - otherVersionItem.getVersionNumber();
    if ( difference != 0 )
      {
      // Only the sign of the float difference is used, so small fractional gaps still order
      // correctly.
      return difference > 0 ? 1 : -1;
      }

    // Versions with equal numbers are ordered by date, and a null date throws a
    // NullPointerException here.
    return this.getVersionDate().compareTo( otherVersionItem.getVersionDate() );
    }

  public String toString()
    {
    return getVersionString() + " (v" + getVersionNumber() + ")";
    }

  public int getUpdateExecutionOrder()
    {
    return updateExecutionOrder;
    }

  }
