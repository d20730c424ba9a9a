package com.quanotor.db;

import android.content.Context;

import com.quanotor.storage.AppDataStore;

/**
 * The fav table of saved videos.
 */
public class FavoritesAdapter extends AppDataStore {

	public FavoritesAdapter(Context context) {
		// This is the same "fav" table PlayerActivity toggles favourites in.
		super(context, "fav");
	}
}
