package com.quanotor.data;

/**
 * Backendless data object for one tag of a language, Lang naming the languages it is shown for.
 */
public class Tags {

	private String Name;
	private String imageURL;
	/**
	 * The field names are the Backendless column names the objects are mapped by.
	 */
	private String Lang;

	public String getName() {
		return Name;
	}

	public String getImageURL() {
		return imageURL;
	}
}
