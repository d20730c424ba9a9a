package com.quanotor;

import com.quanotor.data.FeaturedContent;
import com.quanotor.data.IVideo;

/**
 * Callbacks from content screens to their host for selection and search.
 */
public interface ContentListener {
    void onVideoSelected(IVideo iVideo);
    void onCategorySelected(int categoryId, String categoryName);
    void onFeaturedContentSelected(FeaturedContent featuredContent);
    void onTagSelected(String tag);
    void onViewAllCategories();
    void onTitleChanged(String title);
    void onQuerySubmitted(String queryText);
}
