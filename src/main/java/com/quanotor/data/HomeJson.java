/*
 * Collects the lists that make up the home screen: languages, settings, featured content, tags,
 * categories, suggestions and videos. The featured getters shuffle their list in place on every
 * call, so each read can return a different order.
 */
package com.quanotor.data;

import java.util.Collections;
import java.util.List;

public class HomeJson {

	/**
	 * Fields are package-private, so classes in this package can read them directly and get the
	 * stored order without a shuffle.
	 */
	List<String> mLang;
	List<Settings> mGsettings;
	List<FeaturedContent> mFeaturedContent;
	List<FeaturedTags> mFeaturedTags;
	List<Category> mCategoryList;
	List<Tags> mLanguageTags;
	List<Category> mFeaturedCategories;
	List<SearchSuggestions> mSearchSuggestions;
	List<AllVideos> mFeaturedVideos;

	/**
	 * @return the mLang
	 */
	public List<String> getmLang() {
		return mLang;
	}

	/**
	 * @param mLang
	 *            the mLang to set
	 */
	public void setmLang(List<String> mLang) {
		this.mLang = mLang;
	}

	public List<SearchSuggestions> getmSearchSuggestions() {
		return mSearchSuggestions;
	}

	public void setmSearchSuggestions(List<SearchSuggestions> mSearchSuggestions) {
		this.mSearchSuggestions = mSearchSuggestions;
	}

	public List<Settings> getmGsettings() {
		return mGsettings;
	}

	public void setmGsettings(List<Settings> mGsettings) {
		this.mGsettings = mGsettings;
	}

	public List<AllVideos> getmFeaturedVideos() {
		// Collections.shuffle reorders the stored list itself and returns that same list, so every
		// holder of the list sees the new order; a null list throws NullPointerException, and an
		// empty one is left as is.
		Collections.shuffle(mFeaturedVideos);
		return mFeaturedVideos;
	}

	public void setmFeaturedVideos(List<AllVideos> mFeaturedVideos) {
		this.mFeaturedVideos = mFeaturedVideos;
	}

	public List<FeaturedContent> getmFeaturedContent() {
		Collections.shuffle(mFeaturedContent);
		return mFeaturedContent;
	}

	public void setmFeaturedContent(List<FeaturedContent> mFeaturedContent) {
		this.mFeaturedContent = mFeaturedContent;
	}

	public List<Category> getmCategoryList() {
		return mCategoryList;
	}

	public void setmCategoryList(List<Category> mCategoryList) {
		this.mCategoryList = mCategoryList;
	}

	public List<FeaturedTags> getmFeaturedTags() {
		Collections.shuffle(mFeaturedTags);
		return mFeaturedTags;
	}

	public void setmFeaturedTags(List<FeaturedTags> mFeaturedTags) {
		this.mFeaturedTags = mFeaturedTags;
	}

	public List<Category> getmFeaturedCategories() {
		Collections.shuffle(mFeaturedCategories);
		return mFeaturedCategories;
	}

	public void setmFeaturedCategories(List<Category> mFeaturedCategories) {
		this.mFeaturedCategories = mFeaturedCategories;
	}

	/**
	 * Sets the same mLanguageTags field that getLanguageTags reads, despite the different method
	 * names.
	 */
	public void setFeaturedLangTags(List<Tags> tags) {
		this.mLanguageTags = tags;
	}
	
	public List<Tags> getLanguageTags()
	{
		return mLanguageTags;
	}
}
