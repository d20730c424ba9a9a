/*
 * Stores video history, favourites, recent search titles and cached home JSON in one SQLite file
 * through a single shared helper. Each row gets a created_at stamp in device local time, which the
 * recent-row queries sort on, and an integer _id used by the delete-by-id and suggestion-trimming
 * methods. Table names are passed as strings and concatenated into the SQL, so callers must pass
 * one of the four names created in onCreate. A missing table raises SQLiteException except in the
 * methods that catch it.
 */
package com.quanotor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quanotor.data.VideoLocal;

public class KidzDatabaseHelper extends SQLiteOpenHelper {

	private static KidzDatabaseHelper kidvidDBInstance;

	/**
	 * Later calls get the same helper, built with the first caller's context.
	 */
	public static synchronized KidzDatabaseHelper getInstance(Context context) {
        if (kidvidDBInstance == null) {
            kidvidDBInstance = new KidzDatabaseHelper(context);
        }
        return kidvidDBInstance;
    }
	
	private KidzDatabaseHelper(Context context) {
		// Database version 2; raising it makes SQLite call onUpgrade on existing installs.
		super(context, "kidvid.db", null, 2);
	}
	 
	@Override
	public void onCreate(SQLiteDatabase db) {
		// created_at is stored as text like YYYY-MM-DD HH:MM:SS in local time, so DESC ordering
		// puts the newest rows first. Rows inserted within the same second tie.
		db.execSQL("create table history (_id integer primary key, title text, videoid text, categoryid integer, created_at DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))");
		db.execSQL("create table fav (_id integer primary key, title text, videoid text, categoryid integer, created_at DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))");
		db.execSQL("create table searchsuggestions (_id integer primary key, title text, created_at DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))");
		db.execSQL("create table homescreen (_id integer primary key, home_json text, created_at DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))");
	}
	
	@Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Every upgrade, whatever the old version, drops and recreates only homescreen. The cached
    	// home JSON is lost, while history, fav and searchsuggestions keep their rows.
    	db.execSQL("DROP TABLE IF EXISTS homescreen");
    	db.execSQL("create table homescreen (_id integer primary key, home_json text, created_at DATETIME DEFAULT (DATETIME(CURRENT_TIMESTAMP, 'LOCALTIME')))");
    }
	
	/**
	 * Meant for history or fav, whose columns match these values. Duplicate videoids are allowed,
	 * and isVideoPresent reports whether one exists. Returns the new row id, or -1 if the insert
	 * fails.
	 */
	public long insertVideoEntry(String title, String videoid, String tableName, int categoryId) {
		SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
	     values.put("title", title);
	     values.put("videoid", videoid);
	     values.put("categoryid", categoryId);
	     return db.insert(tableName, null, values);
	}
	
	/**
	 * Each call appends a row, and earlier JSON rows stay until deleted.
	 */
	public long insertHomeJson(String json) {
		SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
	     values.put("home_json", json);
	     return db.insert("homescreen", null, values);
	}

    public Integer deleteById(long id, String tablename) {
    	SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(tablename, "_id = "+id, null);
    }
    
    public Cursor queryRecent(String tablename) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	// Returns at most 50 rows, newest first. The caller owns the cursor and must close it.
    	return db.rawQuery("select * from " + tablename + " ORDER BY " + "created_at DESC limit 50", null);
    }
    
    public Cursor queryLatestFive(String tablename) {
    	Cursor cur = null;
    	SQLiteDatabase db = this.getReadableDatabase();
    	// Returns null instead of a cursor when the query throws SQLiteException, for example on a
    	// missing table, so callers must check for null.
    	try {
    		cur = db.rawQuery("select * from " + tablename + " ORDER BY " + "created_at DESC limit 5", null);
    	}catch(SQLiteException ex) {
    		
    	}
    	return cur;
    }
    
    public void clearTable(String tablename) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Removes every row. Since _id has no AUTOINCREMENT, new rows then number from 1 again.
    	db.execSQL("delete from "+ tablename);
    }
    
    public boolean isVideoPresent(String vid, String tablename) {
    	SQLiteDatabase db = this.getReadableDatabase();
    	Log.d("DBHelper", "isVidPresent " + vid);
    	// String.valueOf turns a null vid into the text null, so it matches only rows whose
    	// videoid is that text.
    	Cursor cur = db.rawQuery("select * from " + tablename
    	    	    + " WHERE " + "videoid = ?", new String[] {String.valueOf(vid)});
    	 // The loop only logs each matching row; the result is simply getCount() > 0.
    	 cur.moveToFirst();
    	 if (cur.moveToFirst()) {
    		 do {
    			 VideoLocal fav = new VideoLocal();
    			 fav.title = cur.getString(cur.getColumnIndex("title"));
    			 fav.vid = cur.getString(cur.getColumnIndex("videoid"));
    			 fav.id = cur.getInt(cur.getColumnIndex("_id"));
    			 Log.d("DBHelper", "title" + fav.getTitle());
    		 }while (cur.moveToNext());
    	 }
    	 Log.d("DBHelper", "isVidPresent count " + cur.getCount());
    	 int count = cur.getCount();
    	 cur.close();
    	 return (count > 0);
    }
    
    public void deleteByVideoId(String vid, String tablename) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	// Removes every row with this videoid, duplicates included.
    	db.delete(tablename, "videoid = ?", new String[] {String.valueOf(vid)});
    }
    
    public void deleteRowById(int id, String tablename) {
    	SQLiteDatabase db = this.getWritableDatabase();
    	db.execSQL("delete from "+ tablename + " where _id" + "= " + id);
    }
    
    public void deleteByTitle(String title, String tablename) {
    	try {    		
    		SQLiteDatabase db = this.getWritableDatabase();
    		// A SQLiteException is logged and swallowed, so the caller gets no sign that the
    		// delete failed.
    		db.delete(tablename, "title=?", new String[] {title});
    	} catch(SQLiteException dex) {
    		Log.i("DBHelper", "deleteItemByName Exception " + dex.getMessage());
    	}
    }
    
    /**
     * For tables that need only a title, such as searchsuggestions. Returns the row id, or -1 on
     * failure.
     */
    public long insertTitle(String title, String table) {
		SQLiteDatabase db = this.getWritableDatabase();
		 ContentValues values = new ContentValues();
	     values.put("title", title);
	     return db.insert(table, null, values);
	}
    
    public void deleteOldSearchSuggestions() {
    	
    	 SQLiteDatabase db = this.getWritableDatabase();
		 // Keeps the five rows with the highest _id, which are the five newest because _id grows
		 // with each insert. For example, with ids 1 to 8 it deletes 1, 2 and 3.
		 String query = "DELETE FROM searchsuggestions " +
				    " WHERE _id NOT IN ( SELECT _id FROM " +
				    "( SELECT _id FROM searchsuggestions ORDER BY _id DESC LIMIT 5) foo)";
		
		 try {
		 	db.execSQL(query);
		 } catch (SQLiteException ex) {
			 Log.i("DBHelper", "DeleteAllSearchSuggestions Exception " + ex.getMessage());
		 }
    	
    }

}
