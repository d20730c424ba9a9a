package com.quanotor;

import com.quanotor.data.FeaturedContent;
import com.quanotor.data.IVideo;

/**
 * Callbacks from content screens to their host for selection, search and refresh.
 */
public interface ContentListener {
    void onVideoSelected(IVideo iVideo);
    void onItemClicked(int categoryId, String categoryName);
    void onFeaturedSelected(FeaturedContent featuredContent);
    void onCategorySelected(String categoryId);
    void onSearch(String query);
    void onQuerySubmitted(String queryText);
    void onRefresh();
}
