/*
 * Holds one home-screen record with two string columns, home_json and os, plus server-set
 * metadata, and wraps the Backendless data service for it. Saving, removing, findById, findFirst
 * and findLast each come in blocking, Future and AsyncCallback forms. The Future forms throw
 * UnsupportedOperationException when Backendless.isAndroid() is true, so Android callers must use
 * the blocking or callback forms.
 */
package com.quanotor.data;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;

public class HomeScreen
{
  /**
   * Only home_json and os have setters; created, ownerId, updated and objectId are read-only here
   * and get their values from whatever builds the object.
   */
  private java.util.Date created;
  private String ownerId;
  private String home_json;
  private String os;
  private java.util.Date updated;
  private String objectId;
  public java.util.Date getCreated()
  {
    return created;
  }

  public String getOwnerId()
  {
    return ownerId;
  }

  /**
   * Returns the stored string unchanged; this class does no parsing or checking of it.
   */
  public String getHome_json()
  {
    return home_json;
  }

  public void setHome_json( String home_json )
  {
    this.home_json = home_json;
  }

  public String getOs()
  {
    return os;
  }

  public void setOs( String os )
  {
    this.os = os;
  }

  public java.util.Date getUpdated()
  {
    return updated;
  }

  public String getObjectId()
  {
    return objectId;
  }

  /**
   * Blocks and returns the record the service sends back after storing this object.
   */
  public HomeScreen save()
  {
    return Backendless.Data.of( HomeScreen.class ).save( this );
  }

  public Future<HomeScreen> saveAsync()
  {
    // This Android check appears in each Future-returning method, and it throws before any request
    // is made.
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      // The Future is passed as the completion callback, so it is returned while the save is still
      // pending.
      Future<HomeScreen> future = new Future<HomeScreen>();
      Backendless.Data.of( HomeScreen.class ).save( this, future );

      return future;
    }
  }

  /**
   * The callback overloads skip the Android check, so they work on any platform.
   */
  public void saveAsync( AsyncCallback<HomeScreen> callback )
  {
    Backendless.Data.of( HomeScreen.class ).save( this, callback );
  }

  /**
   * Blocks and returns the Long the service reports for deleting this record.
   */
  public Long remove()
  {
    return Backendless.Data.of( HomeScreen.class ).remove( this );
  }

  public Future<Long> removeAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<Long> future = new Future<Long>();
      Backendless.Data.of( HomeScreen.class ).remove( this, future );

      return future;
    }
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( HomeScreen.class ).remove( this, callback );
  }

  /**
   * Static lookup by id string that blocks until the service answers.
   */
  public static HomeScreen findById( String id )
  {
    return Backendless.Data.of( HomeScreen.class ).findById( id );
  }

  public static Future<HomeScreen> findByIdAsync( String id )
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<HomeScreen> future = new Future<HomeScreen>();
      Backendless.Data.of( HomeScreen.class ).findById( id, future );

      return future;
    }
  }

  public static void findByIdAsync( String id, AsyncCallback<HomeScreen> callback )
  {
    Backendless.Data.of( HomeScreen.class ).findById( id, callback );
  }

  /**
   * findFirst and findLast take no arguments and return the end records in the service's order.
   */
  public static HomeScreen findFirst()
  {
    return Backendless.Data.of( HomeScreen.class ).findFirst();
  }

  public static Future<HomeScreen> findFirstAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<HomeScreen> future = new Future<HomeScreen>();
      Backendless.Data.of( HomeScreen.class ).findFirst( future );

      return future;
    }
  }

  public static void findFirstAsync( AsyncCallback<HomeScreen> callback )
  {
    Backendless.Data.of( HomeScreen.class ).findFirst( callback );
  }

  public static HomeScreen findLast()
  {
    return Backendless.Data.of( HomeScreen.class ).findLast();
  }

  public static Future<HomeScreen> findLastAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<HomeScreen> future = new Future<HomeScreen>();
      Backendless.Data.of( HomeScreen.class ).findLast( future );

      return future;
    }
  }

  public static void findLastAsync( AsyncCallback<HomeScreen> callback )
  {
    Backendless.Data.of( HomeScreen.class ).findLast( callback );
  }


}
