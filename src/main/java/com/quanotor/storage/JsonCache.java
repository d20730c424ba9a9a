package com.quanotor.storage;

import android.content.Context;
import android.database.Cursor;

import com.quanotor.KidzDatabaseHelper;

/**
 * Keeps the raw home JSON downloaded from the content server in the homescreen table.
 */
public class JsonCache {

	private final KidzDatabaseHelper db;

	public JsonCache(Context context) {
		db = KidzDatabaseHelper.getInstance(context);
	}

	public void saveJson(String json) {
		db.insertHomeJson(json);
	}

	/**
	 * The newest saved home JSON, or null when none was saved.
	 */
	public String getJson() {
		// saveJson appends rows, so the highest _id is the newest download.
		Cursor cur = db.getReadableDatabase().rawQuery("select home_json from homescreen order by _id desc limit 1", null);
		try {
			return cur.moveToFirst() ? cur.getString(0) : null;
		} finally {
			// The cursor is closed even when reading the column throws.
			cur.close();
		}
	}
}
