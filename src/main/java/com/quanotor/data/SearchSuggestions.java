/*
 * Holds one search-suggestion record with a name and a Featured flag, and passes it to the
 * Backendless data service. Save, remove, findById, findFirst and findLast each come in three
 * forms: blocking, returning a Future, or reporting through an AsyncCallback. The Future forms
 * throw UnsupportedOperationException when Backendless.isAndroid() is true, while the blocking and
 * callback forms have no platform check.
 */
package com.quanotor.data;

import com.backendless.Backendless;
import com.backendless.async.callback.AsyncCallback;

public class SearchSuggestions {
	/**
	 * Featured is a Boolean wrapper, so it can be null as well as true or false; unboxing a null
	 * value into a boolean throws NullPointerException.
	 */
	private java.lang.Boolean Featured;
	private java.util.Date created;
	/**
	 * ownerId, objectId, created and updated have getters only, so this class never changes them
	 * itself.
	 */
	private String ownerId;
	private String objectId;
	private java.util.Date updated;
	private String Name;

	public java.lang.Boolean getFeatured() {
		return Featured;
	}

	public void setFeatured(java.lang.Boolean Featured) {
		this.Featured = Featured;
	}

	public java.util.Date getUpdated() {
		return updated;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public java.util.Date getCreated() {
		return created;
	}

	public String getObjectId() {
		return objectId;
	}

	/**
	 * Blocks until stored and returns the record as the service sends it back.
	 */
	public SearchSuggestions save() {
		return Backendless.Data.of(SearchSuggestions.class).save(this);
	}

	public Future<SearchSuggestions> saveAsync() {
		// Shared guard of the Future-returning methods: on Android it throws instead of sending
		// the request.
		if (Backendless.isAndroid())
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		else {
			// The Future is passed to the service as its callback and is returned at once, before
			// the result arrives.
			Future<SearchSuggestions> future = new Future<SearchSuggestions>();
			Backendless.Data.of(SearchSuggestions.class).save(this, future);

			return future;
		}
	}

	public void saveAsync(AsyncCallback<SearchSuggestions> callback) {
		Backendless.Data.of(SearchSuggestions.class).save(this, callback);
	}

	/**
	 * Blocks and returns the Long the service gives for the removal.
	 */
	public Long remove() {
		return Backendless.Data.of(SearchSuggestions.class).remove(this);
	}

	public Future<Long> removeAsync() {
		if (Backendless.isAndroid())
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		else {
			Future<Long> future = new Future<Long>();
			Backendless.Data.of(SearchSuggestions.class).remove(this, future);

			return future;
		}
	}

	public void removeAsync(AsyncCallback<Long> callback) {
		Backendless.Data.of(SearchSuggestions.class).remove(this, callback);
	}

	/**
	 * Static lookups need no instance; findById takes an id string.
	 */
	public static SearchSuggestions findById(String id) {
		return Backendless.Data.of(SearchSuggestions.class).findById(id);
	}

	public static Future<SearchSuggestions> findByIdAsync(String id) {
		if (Backendless.isAndroid())
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		else {
			Future<SearchSuggestions> future = new Future<SearchSuggestions>();
			Backendless.Data.of(SearchSuggestions.class).findById(id, future);

			return future;
		}
	}

	public static void findByIdAsync(String id, AsyncCallback<SearchSuggestions> callback) {
		Backendless.Data.of(SearchSuggestions.class).findById(id, callback);
	}

	/**
	 * findFirst and findLast return the first or last record in the order the service uses.
	 */
	public static SearchSuggestions findFirst() {
		return Backendless.Data.of(SearchSuggestions.class).findFirst();
	}

	public static Future<SearchSuggestions> findFirstAsync() {
		if (Backendless.isAndroid())
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		else {
			Future<SearchSuggestions> future = new Future<SearchSuggestions>();
			Backendless.Data.of(SearchSuggestions.class).findFirst(future);

			return future;
		}
	}

	public static void findFirstAsync(AsyncCallback<SearchSuggestions> callback) {
		Backendless.Data.of(SearchSuggestions.class).findFirst(callback);
	}

	public static SearchSuggestions findLast() {
		return Backendless.Data.of(SearchSuggestions.class).findLast();
	}

	public static Future<SearchSuggestions> findLastAsync() {
		if (Backendless.isAndroid())
			throw new UnsupportedOperationException("Using this method is restricted in Android");
		else {
			Future<SearchSuggestions> future = new Future<SearchSuggestions>();
			Backendless.Data.of(SearchSuggestions.class).findLast(future);

			return future;
		}
	}

	public static void findLastAsync(AsyncCallback<SearchSuggestions> callback) {
		Backendless.Data.of(SearchSuggestions.class).findLast(callback);
	}

}
