package com.quanotor.data;

/**
 * The home document as the content server serves it: its version and the home screen lists.
 */
public class HomeData {

	/**
	 * These are package-private and filled by the parser under these key names.
	 */
	int version;
	HomeJson json;

	public int getVersion() {
		return version;
	}

	public HomeJson getJson() {
		return json;
	}
}
