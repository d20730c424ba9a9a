package com.quanotor.storage;

import android.content.Context;

import com.quanotor.KidzDatabaseHelper;

/**
 * One table of saved videos, the history table unless a subclass names another.
 */
public class AppDataStore {

	private final KidzDatabaseHelper db;
	private final String table;

	/**
	 * Without a table name, the store works on history.
	 */
	public AppDataStore(Context context) {
		this(context, "history");
	}

	protected AppDataStore(Context context, String table) {
		this.db = KidzDatabaseHelper.getInstance(context);
		this.table = table;
	}

	public void clear() {
		db.clearTable(table);
	}

	/**
	 * Deletes the row with this id, the one a list's delete button reports.
	 */
	public void setState(int id) {
		// This is the row's _id, not the YouTube id deleteByVideoId takes.
		db.deleteById(id, table);
	}
}
