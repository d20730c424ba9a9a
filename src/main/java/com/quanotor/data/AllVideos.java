/*
 * Carries one video record as Backendless fills it and exposes it through IVideo; getTag returns
 * the raw Tags text.
 */
package com.quanotor.data;

import com.quanotor.AppUtils;

/**
 * Backendless data object for one video.
 */
public class AllVideos implements IVideo {

	private java.util.Date created;
	private String objectId;
	private int ID;
	private String Title;
	private String YoutubeID;
	/** ISO 8601, as PT3M20S. */
	private String Duration;
	private Integer Duration_Seconds;
	private Integer Views;
	private Integer Category_ID;
	private String Tags;
	private String lang;

	@Override
	public String getTitle() {
		return Title;
	}

	@Override
	public String getYoutubeID() {
		return YoutubeID;
	}

	@Override
	public int getID() {
		return ID;
	}

	@Override
	public String getDuration() {
		// A missing duration stays null; otherwise AppUtils.formatDuration turns the ISO text into
		// display form.
		return Duration == null ? null : AppUtils.formatDuration(Duration);
	}

	@Override
	public Integer getCategory_ID() {
		return Category_ID;
	}

	@Override
	public String getTag() {
		return Tags;
	}
}
