package com.quanotor.data;

/**
 * A video category of the home JSON.
 */
public class Category {

	/**
	 * The field names are the home JSON keys they are read from.
	 */
	private int ID;
	private String Name;
	private String imageURL;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getImageURL() {
		return imageURL;
	}
}
