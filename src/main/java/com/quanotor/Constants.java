package com.quanotor;

/**
 * App-wide values.
 */
public class Constants {

	/** Page size of the Backendless video lists. */
	public static final int PAGE_SIZE = 20;

	/**
	 * Base address of the content server that serves the home JSON and its version; the system
	 * property quanotor.content_server points a run at another server.
	 */
	public static String CONTENT_SERVER = System.getProperty("quanotor.content_server", "https://content-server.example");
}
