package com.quanotor.storage;

import android.content.Context;

import com.quanotor.KidzDatabaseHelper;

/**
 * Records submitted search terms in the searchsuggestions table, newest five kept, no duplicates.
 */
public class SuggestionFetcher {

	private final KidzDatabaseHelper db;

	public SuggestionFetcher(Context context) {
		db = KidzDatabaseHelper.getInstance(context);
	}

	public void fetchSuggestions(String term) {
		// Deleting first turns a repeated term into the newest row instead of a duplicate.
		db.deleteByTitle(term, "searchsuggestions");
		db.insertTitle(term, "searchsuggestions");
		// Trimmed after the insert, so the new term counts among the five.
		db.deleteOldSearchSuggestions();
	}
}
