package com.quanotor.data;

/**
 * A featured page: Type 0 is a video id, 1 a URL, 2 a category id and 3 a tag, held in Content.
 */
public class FeaturedContent {

	/**
	 * Type decides how Content is read. The field names are the JSON keys.
	 */
	private int Type;
	private String Content;
	private String Name;
	/**
	 * This is an Integer, so it stays null when the key is absent.
	 */
	private Integer Category_ID;
	private String imageURL;

	public int getType() {
		return Type;
	}

	public String getContent() {
		return Content;
	}

	public String getName() {
		return Name;
	}

	public Integer getCategory_ID() {
		return Category_ID;
	}

	public String getImageURL() {
		return imageURL;
	}
}
