/*
 * Holds app-wide settings: version values, update and ad flags, an ad frequency, a welcome message
 * and a page limit, all as public mutable fields.
 */
package com.quanotor.data;

public class Settings {

	public int App_version;
	public String Category_version;
	public boolean must_update;
	public boolean Show_ads;
	public String WelcomeMessage;
	public boolean show_inter_ads;
	public int inter_ads_frequency;
	public boolean exit_native_ad;
	public boolean show_appbrain_actionbar_ads;
	public String featured_cat_version;
	public String featured_tag_version;
	public String featured_videos_version;
	public int page_limit;
	public String featured_content_version;

	/**
	 * Prints nine of the fourteen fields; the four featured version strings and page_limit are
	 * left out, so a logged value does not show them.
	 */
	@Override
	public String toString() {
		return " App_version " + App_version + " Category_version " + Category_version + " Show_ads " + Show_ads
				+ " WelcomeMessage " + WelcomeMessage + " must_update " + must_update + " show_inter_ads "
				+ show_inter_ads + " inter_ads_frequency " + inter_ads_frequency + " exit_native_ad " + exit_native_ad
				+ " show_appbrain_actionbar_ads " + show_appbrain_actionbar_ads;
	}

}
