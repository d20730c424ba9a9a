/*
 * Keeps app-wide state in one lazily built instance. Building it initializes the Backendless SDK,
 * opens the AppDataStore cache and fills the duration patterns that AppUtils.formatDuration reads.
 * Home data must be set through setHomeData before getHomeJson or getHomeVersion is called, or
 * they throw NullPointerException.
 */
package com.quanotor;

import android.content.Context;

import com.backendless.Backendless;
import com.quanotor.data.HomeData;
import com.quanotor.data.HomeJson;
import com.quanotor.data.Settings;
import com.quanotor.storage.AppDataStore;

public class AppConfig {

	 private static AppConfig instance = null;
	 private Settings settings;
	 private HomeData homeData;
	 
	 String apiVersion = "v1";
	 public final Context context;
	 public AppDataStore cache;
	 
	 private AppConfig(Context context) {
	        this.context = context;
	        Backendless.initApp(this.context, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_SECRET_KEY");
	        cache = new AppDataStore(this.context);
	        AppUtils.initDurationPatterns();
	 }
	 
	public HomeJson getHomeJson() {
		return homeData.getJson();
	}
	
	/**
	 * The first entry of the home JSON's settings list becomes the app's settings.
	 */
	public void setHomeData(HomeData homeData) {
		this.homeData = homeData;
		setSettings(homeData.getJson().getmGsettings().get(0));
	}

	 public int getHomeVersion() {
		return homeData.getVersion();
	 }
	 
	 /**
	  * Synchronized so that only one instance is ever built. Only the first caller's context is
	  * kept, and contexts passed on later calls are ignored.
	  */
	 public static synchronized AppConfig getInstance(Context context) {
		 if (instance == null) {
			 instance = new AppConfig(context);
		 }
		 return instance;
	 }

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}
}
