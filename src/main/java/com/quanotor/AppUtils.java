/*
 * Static helpers used across the app: turning ISO 8601 durations into clock strings, parsing home
 * JSON with Gson, adding banner ads, launching view, store and share intents, sending analytics
 * hits, keeping small SharedPreferences values and fetching a URL's body over HTTP. The duration
 * table is filled by initDurationPatterns, which the AppConfig constructor calls. Until then
 * formatDuration finds no pattern and returns its input unchanged. The preference helpers open
 * their file by name on every call and write with commit, so the value is on disk when they
 * return.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.quanotor.data.HomeData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
	/**
	 * Keys are full-match regexes over a zero-padded duration and values are their replacement
	 * templates. The key shapes all differ, so an input matches at most one key, and HashMap's
	 * unordered iteration does not change the result.
	 */
	private static HashMap<String,String> durationPatterns = new HashMap<String,String>();
	/**
	 * Matches a lone digit with a non-digit on each side, so PT3M20S becomes PT03M20S while the 20
	 * is left alone. A value of three or more digits, such as PT100M, matches no key and is
	 * returned unchanged.
	 */
	private static String digitPattern = "(?<=[^\\d])(\\d)(?=[^\\d])";
	private static String zeroPadReplacement = "0$1";
	/**
	 * Format template for the YouTube Data API videos call. The %s takes the video id, and the
	 * contentDetails part includes the video's ISO 8601 duration.
	 */
	public static String youtubeVideosUrl = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails&id=%s&key=YOUR_YOUTUBE_API_KEY"; 
	
	static boolean enabled = true;
	
	public static enum StoreType {
		PLAY_STORE(0), SAMSUNG_STORE(1), AMAZON_STORE(2); 
		
		final private int code;
		StoreType(int code) {
			this.code = code;
		}
	}
	
	public static StoreType getDefaultStore() {
		return StoreType.PLAY_STORE;
	}
	
	public static void initDurationPatterns() {
		durationPatterns.put("PT(\\d\\d)S", "00:$1");
		durationPatterns.put("PT(\\d\\d)M", "$1:00");
		durationPatterns.put("PT(\\d\\d)H", "$1:00:00");
		durationPatterns.put("PT(\\d\\d)M(\\d\\d)S", "$1:$2");
		durationPatterns.put("PT(\\d\\d)H(\\d\\d)S", "$1:00:$2");
		durationPatterns.put("PT(\\d\\d)H(\\d\\d)M", "$1:$2:00");
		durationPatterns.put("PT(\\d\\d)H(\\d\\d)M(\\d\\d)S", "$1:$2:$3");	
	}
	/**
	 * Clock form of an ISO 8601 duration through the patterns above, PT3M20S giving 03:20; a
	 * duration that no pattern matches comes back as it is.
	 */
	public static String formatDuration(String isoDuration) {
		// Padding first lets the two-digit groups in the keys match, so PT1H2M3S becomes
		// PT01H02M03S and then 01:02:03. When nothing matches, the unpadded input is what comes
		// back.
		String padded = isoDuration.replaceAll(digitPattern, zeroPadReplacement);
		for (Map.Entry<String, String> pattern : durationPatterns.entrySet()) {
			if (padded.matches(pattern.getKey())) {
				return padded.replaceAll(pattern.getKey(), pattern.getValue());
			}
		}
		return isoDuration;
	}

	/**
	 * Parses home JSON as the content server sends it: dates as epoch milliseconds, leniently.
	 */
	public static HomeData parseHomeData(String json) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeHierarchyAdapter(Date.class, new DateDeserializer());
		Gson gson = gsonBuilder.create();
		JsonReader jsonReader = new JsonReader(new StringReader(json));

		// Lenient mode lets the reader accept JSON that Gson would otherwise reject, such as
		// unquoted names or single-quoted strings.
		jsonReader.setLenient(true);

		return gson.fromJson(jsonReader, HomeData.class);
	}

	/**
	 * Puts a banner ad into the container and loads it, reporting to the listener.
	 */
	public static void addBanner(ViewGroup container, AdListener listener) {
		AdView banner = new AdView(container.getContext(), "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
		banner.setAdListener(listener);
		container.addView(banner);
		// The listener is set and the view attached before loadAd, so no load callback can arrive
		// before either is in place.
		banner.loadAd();
	}

	/**
	 * Fires an ACTION_VIEW intent with no FLAG_ACTIVITY_NEW_TASK, so the context should be an
	 * Activity. A URL that no app handles throws ActivityNotFoundException.
	 */
	public static void openUrl(String url, Context ctx) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		ctx.startActivity(i);
	}
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	public static void openStorePage(Context ctx) {
		// The store link is built from this app's own package name rather than a fixed id.
		String appPackageName = ctx.getPackageName(); 
		switch(getDefaultStore()) {
			case PLAY_STORE:
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
				        Uri.parse("market://details?id=" + appPackageName)));
				break;
			case SAMSUNG_STORE:
				ctx.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("samsungapps://ProductDetail/" + appPackageName)));
				break;
			case AMAZON_STORE:
				ctx.startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("amzn://apps/android?p=" + appPackageName)));
				break;
		}
	}
	public static void shareText(Context ctx, String text, boolean fromMainScreen) {
		// Both branches send text/plain through a chooser started from the application context,
		// which is why the chooser needs FLAG_ACTIVITY_NEW_TASK. This branch lets any app take the
		// text and adds a subject from resources.
		if (!fromMainScreen) { 
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, text);
			i.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.SHARE_VIA_SUB));
			Intent bi = Intent.createChooser(i, "Share via");
			bi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.getApplicationContext().startActivity(bi);
		} else {
			// From the main screen the intent is bound to one fixed package and carries no
			// subject.
			Intent i = new Intent();
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setAction(Intent.ACTION_SEND);
			i.putExtra(Intent.EXTRA_TEXT, text);
			i.setType("text/plain");
			i.setPackage("com.whatsapp"); 
			Intent bi = Intent.createChooser(i, "Share via");
			bi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.getApplicationContext().startActivity(bi);
		}
	}
	
	/**
	 * Assumes the application context is QuanoTorApp; any other Application class throws
	 * ClassCastException.
	 */
	public static Tracker getTracker(Context ctx) {
		QuanoTorApp app = (QuanoTorApp)ctx.getApplicationContext();
		return app.getDefaultTracker();
	}
	
	public static void sendScreenView(Tracker tracker, String screenName) {
		// The screen name stays set on the tracker, so later hits sent through it carry it too.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	public static void sendEvent(Tracker tracker, String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder()
	     .setCategory(category)
	     .setAction(action)
	     .setLabel(label)
	     .build());
	}
	
	/**
	 * Returns NO_DEV_ID when nothing has been stored under deviceregid.
	 */
	public static String getDeviceRegId(Context context) {
		 SharedPreferences prefs = context.getSharedPreferences("kidvid_pref", Context.MODE_PRIVATE);
		 return prefs.getString("deviceregid", "NO_DEV_ID");
	}
	
	public static void sendSimpleEvent(Tracker tracker, String category, String action) {
		tracker.send(new HitBuilders.EventBuilder()
	     .setCategory(category)
	     .setAction(action)
	     .build());
	}
	
	/**
	 * Flips MENU_ADS_PREF and returns the value it held before the flip. The default is false, so
	 * the first call stores true and returns false.
	 */
	public static boolean toggleMenuAds(Context context) {
		 SharedPreferences prefs = context.getSharedPreferences("APP_PREF",
	                Context.MODE_PRIVATE);
		 boolean isEnabled = prefs.getBoolean("MENU_ADS_PREF", false);
		 SharedPreferences.Editor editor = prefs.edit();
		 if (isEnabled) {
			 editor.putBoolean("MENU_ADS_PREF", false);
		 } else {
			 editor.putBoolean("MENU_ADS_PREF", true);
		 }
		 editor.commit();
		 return isEnabled;
	}
	
	public static String getLanguagePref(Context context) {
		 SharedPreferences prefs = context.getSharedPreferences("APP_PREF",
                Context.MODE_PRIVATE);
		 // All is returned when no language has been saved.
		 return prefs.getString("LANG_PREF", "All");
	}
	
	public static void setLanguagePref(Context context, String language) {
		 SharedPreferences prefs = context.getSharedPreferences("APP_PREF",
               Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs.edit();
		 editor.putString("LANG_PREF", language);
		 editor.commit();
	}
	
	/**
	 * The launch count lives in its own preferences file and reads 0 until first written.
	 */
	public static long getInterstitialLaunchCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interstial_ad_launch_pref",
                Context.MODE_PRIVATE);
		return prefs.getLong("intadlaunchcount", 0);
	}
	
	public static void resetInterstitialCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interstial_ad_launch_pref",
                Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("intadlaunchcount", 0);
		editor.commit();
	}
	
	public static void incrementInterstitialCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interstial_ad_launch_pref",
                Context.MODE_PRIVATE);
		long count = prefs.getLong("intadlaunchcount", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("intadlaunchcount", count+1);
		editor.commit();
	}
	
	public static void decrementInterstitialCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("interstial_ad_launch_pref",
                Context.MODE_PRIVATE);
		// Each step reads the stored count, changes it by one and commits, so decrementing from 0
		// stores -1.
		long count = prefs.getLong("intadlaunchcount", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("intadlaunchcount", count-1);
		editor.commit();
	}
	
	/**
	 * Blocking GET of the URL's body with 10-second connect and read timeouts, so on Android it
	 * must run off the main thread. Any status other than 200 throws IOException, and the finally
	 * block closes the stream and disconnects on every path.
	 */
	public static String readUrlContent(URL url) throws IOException {
		InputStream is = null;
	    HttpURLConnection conn = null;
	        try {
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setReadTimeout(10000 /*milliseconds*/);
	            conn.setConnectTimeout(10000 /*milliseconds*/);
	            conn.setRequestMethod("GET");
	            conn.setDoInput(true);
	            // Starts the query
	            conn.connect();
	            int response = conn.getResponseCode();
	            if (response != HttpURLConnection.HTTP_OK) {
	            	throw new IOException("HTTP error code: " + response);
	            } 
	            is = conn.getInputStream();

	            // Decodes with the platform default charset. Because readLine drops line endings,
	            // the returned text has its lines joined with no separator.
	            InputStreamReader iReader = new InputStreamReader( is );
	            BufferedReader bReader = new BufferedReader(iReader);
	            String line;
	            StringBuilder builder = new StringBuilder();
	            while ((line = bReader.readLine()) != null) {
	                builder.append( line );
	            }
	            bReader.close();
	            return builder.toString();
	        } finally {
	            if (is != null) {
	                is.close();
	            } 
	            if (conn != null) {
		            conn.disconnect();
	            }
	        }
	}
	
}
