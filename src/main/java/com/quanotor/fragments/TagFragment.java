/*
 * Lists the videos for one tag. The provider always does a tag search with no sort and no
 * language. The tag name is read from the "tagname" argument and also becomes the title.
 */
package com.quanotor.fragments;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.data.IVideo;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.SearchVideoListProvider;

import java.util.List;

public class TagFragment extends BaseVideoListFragment {
    private String tagName;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        provider = createProvider();
        title = tagName;
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "Tag Video List Fragment");
        }
        super.onCreate(savedInstanceState);

    }

    /**
     * Reads the tag name from the arguments on every call, so the arguments must already hold the
     * name wanted.
     */
    AbstractListProvider createProvider() {
        tagName = getArguments().getString("tagname");
        return new SearchVideoListProvider(tagName, true, null, null);
    }

    /**
     * The saved tag name is written back into the arguments first, so the rebuilt provider and
     * title use it before the base restore runs.
     */
    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        getArguments().putString("tagname", savedInstanceState.getString("tagname"));
        provider = createProvider();
        title = tagName;
        super.onRestoreBundle(savedInstanceState);
    }

    @Override
    public void onSuccess(List<IVideo> results) {
        super.onSuccess(results);
    }
}
