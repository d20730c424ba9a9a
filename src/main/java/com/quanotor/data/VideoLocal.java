/*
 * Implements IVideo with public fields for title, video id, numeric id, category and tag.
 */
package com.quanotor.data;

public class VideoLocal implements IVideo {

	public String title;
	public String vid;
	public int id;
	public Integer Category_ID;
	public String tag;

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getYoutubeID() {
		return vid;
	}

	@Override
	public int getID() {
		return id;
	}

	/**
	 * Always returns null, because there is no duration field.
	 */
	@Override
	public String getDuration() {
		return null;
	}

	@Override
	public Integer getCategory_ID() {
		return Category_ID;
	}

	/**
	 * Ignores the tag field and always returns an empty string literal.
	 */
	@Override
	public String getTag() {
		return "";
	}

}
