/*
 * Read-only view of a video: title, video id, numeric id, duration, category and tag.
 */
package com.quanotor.data;

public interface IVideo {

	String getTitle();

	String getYoutubeID();

	int getID();

	String getDuration();

	Integer getCategory_ID();

	String getTag();

}
