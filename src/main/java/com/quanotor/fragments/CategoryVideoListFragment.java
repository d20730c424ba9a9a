/*
 * Lists the videos of one category. The category id and name are read from a bundle, the name
 * becomes the title, and a CatVideoListProvider is built for the id. This happens from the
 * arguments in onCreate, and again from the saved bundle in onRestoreBundle.
 */
package com.quanotor.fragments;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.data.IVideo;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.CatVideoListProvider;

import java.util.List;

public class CategoryVideoListFragment extends BaseVideoListFragment {

    private String categoryName;
    private int categoryId;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Provider and tracker are set up before super.onCreate, so they exist when the base
        // class's onCreate runs.
        provider = createProvider(getArguments());

        // Obtain the tracker.
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "Category Video List Fragment");
        }

        super.onCreate(savedInstanceState);
    }

    AbstractListProvider createProvider(Bundle args) {
        // A missing id becomes -1 and a missing name becomes an empty title.
        categoryId = args.getInt("id", -1);
        categoryName = args.getString("cat_name", "");
        title = categoryName;
        return new CatVideoListProvider(categoryId);
    }

    @Override
    public void onSuccess(final List<IVideo> videos) {
        super.onSuccess(videos);
    }

    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        provider = createProvider(savedInstanceState);
        // Sets the same title that createProvider has just assigned from the same bundle.
        title = savedInstanceState.getString("cat_name", "");
        super.onRestoreBundle(savedInstanceState);
    }

}
