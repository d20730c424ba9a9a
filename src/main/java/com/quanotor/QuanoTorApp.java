package com.quanotor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quanotor.storage.JsonCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Gives AppConfig its home data before any activity runs: the newest cached home JSON, else the
 * one shipped with the app.
 */
public class QuanoTorApp extends Application {

	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		String json = new JsonCache(this).getJson();
		// Null when the homescreen table has no row yet, as on a first start.
		if (json == null) {
			json = readDefaultHomeJson();
		}
		AppConfig.getInstance(this).setHomeData(AppUtils.parseHomeData(json));
	}

	private String readDefaultHomeJson() {
		try (InputStream in = getResources().openRawResource(R.raw.home_json)) {
			// The "\\A" delimiter only matches at the start of input, so next() returns the whole
			// resource as one token.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new IllegalStateException("default home JSON unreadable", e);
		}
	}

	/**
	 * The one analytics tracker of the app.
	 */
	synchronized public Tracker getDefaultTracker() {
		// Synchronized so two threads calling at once still get the same tracker.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return tracker;
	}
}
