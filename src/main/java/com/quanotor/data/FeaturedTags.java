/*
 * Holds one featured-tag record (a name, an image URL and server-set metadata) and passes it to
 * the Backendless data service for saving, deleting and lookup. Each operation comes in three
 * forms: a blocking call that returns the result, a variant that returns a Future, and a variant
 * that reports through an AsyncCallback. The Future variants throw UnsupportedOperationException
 * when Backendless.isAndroid() is true. The callback variants have no such check, so on Android
 * they are the non-blocking option.
 */
package com.quanotor.data;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;

public class FeaturedTags
{
  /**
   * created, ownerId, objectId and updated have getters but no setters here, so their values come
   * only from whatever fills the object, such as a record returned by the data service.
   */
  private java.util.Date created;
  private String ownerId;
  private String objectId;
  private String imageURL;
  private java.util.Date updated;
  private String Name;
  public java.util.Date getCreated()
  {
    return created;
  }

  public String getOwnerId()
  {
    return ownerId;
  }

  public String getObjectId()
  {
    return objectId;
  }

  public String getImageURL()
  {
    return imageURL;
  }

  public void setImageURL( String imageURL )
  {
    this.imageURL = imageURL;
  }

  public java.util.Date getUpdated()
  {
    return updated;
  }

  public String getName()
  {
    return Name;
  }

  public void setName( String Name )
  {
    this.Name = Name;
  }

  /**
   * Blocks until the service stores this object, then returns the record the service sends back;
   * read server-set fields such as objectId from that returned object.
   */
  public FeaturedTags save()
  {
    return Backendless.Data.of( FeaturedTags.class ).save( this );
  }

  public Future<FeaturedTags> saveAsync()
  {
    // Every Future-returning method in this class has this guard, so on Android it throws before
    // any request is made.
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      // The Future goes where the callback overload takes its AsyncCallback, so it is completed
      // when the save finishes; this method returns before that.
      Future<FeaturedTags> future = new Future<FeaturedTags>();
      Backendless.Data.of( FeaturedTags.class ).save( this, future );

      return future;
    }
  }

  public void saveAsync( AsyncCallback<FeaturedTags> callback )
  {
    Backendless.Data.of( FeaturedTags.class ).save( this, callback );
  }

  /**
   * Blocks, and returns the Long that the data service reports for deleting this object's record.
   */
  public Long remove()
  {
    return Backendless.Data.of( FeaturedTags.class ).remove( this );
  }

  public Future<Long> removeAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<Long> future = new Future<Long>();
      Backendless.Data.of( FeaturedTags.class ).remove( this, future );

      return future;
    }
  }

  public void removeAsync( AsyncCallback<Long> callback )
  {
    Backendless.Data.of( FeaturedTags.class ).remove( this, callback );
  }

  /**
   * The lookups are static and need no instance: findById takes an id string, while findFirst and
   * findLast take no arguments and return the first or last record in the order the service uses.
   */
  public static FeaturedTags findById( String id )
  {
    return Backendless.Data.of( FeaturedTags.class ).findById( id );
  }

  public static Future<FeaturedTags> findByIdAsync( String id )
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<FeaturedTags> future = new Future<FeaturedTags>();
      Backendless.Data.of( FeaturedTags.class ).findById( id, future );

      return future;
    }
  }

  public static void findByIdAsync( String id, AsyncCallback<FeaturedTags> callback )
  {
    Backendless.Data.of( FeaturedTags.class ).findById( id, callback );
  }

  public static FeaturedTags findFirst()
  {
    return Backendless.Data.of( FeaturedTags.class ).findFirst();
  }

  public static Future<FeaturedTags> findFirstAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<FeaturedTags> future = new Future<FeaturedTags>();
      Backendless.Data.of( FeaturedTags.class ).findFirst( future );

      return future;
    }
  }

  public static void findFirstAsync( AsyncCallback<FeaturedTags> callback )
  {
    Backendless.Data.of( FeaturedTags.class ).findFirst( callback );
  }

  public static FeaturedTags findLast()
  {
    return Backendless.Data.of( FeaturedTags.class ).findLast();
  }

  public static Future<FeaturedTags> findLastAsync()
  {
    if( Backendless.isAndroid() )
      throw new UnsupportedOperationException( "Using this method is restricted in Android" );
    else
    {
      Future<FeaturedTags> future = new Future<FeaturedTags>();
      Backendless.Data.of( FeaturedTags.class ).findLast( future );

      return future;
    }
  }

  public static void findLastAsync( AsyncCallback<FeaturedTags> callback )
  {
    Backendless.Data.of( FeaturedTags.class ).findLast( callback );
  }


}
