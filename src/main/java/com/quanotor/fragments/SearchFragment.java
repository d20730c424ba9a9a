/*
 * Lists videos for a search term or a tag. The provider is built from the "tagname", "sortby" and
 * "isTag" arguments plus the language field, and the tag name also becomes the title.
 * refreshProvider rebuilds the provider from new arguments, while reloadList reloads the current
 * one. After a load, the first page is reported to analytics under a category that depends on
 * whether the host is the player activity.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.PlayerActivity;
import com.quanotor.data.IVideo;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.SearchVideoListProvider;

import java.util.List;

public class SearchFragment extends BaseVideoListFragment {
    private Tracker tracker;
    protected String language;
    public String tagName;
    public String sortBy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The provider must exist before the list loads from it once the activity is created.
        // getArguments() must not be null, or buildProvider fails.
        provider = buildProvider(getArguments());
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "Search Video List Fragment");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The header is added only after super.onActivityCreated and only if setHeaderView supplied
     * one before this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (headerView != null)
            getListView().addHeaderView(headerView);
    }

    /**
     * Besides returning the provider, this sets tagName, sortBy and title. Language is whatever
     * the field holds at the time, which subclasses set before calling super.onCreate.
     */
    AbstractListProvider buildProvider(Bundle arguments) {
        tagName = arguments.getString("tagname");
        sortBy = arguments.getString("sortby");
        title = tagName;
        boolean isTagSearch = arguments.getBoolean("isTag", false);
        return new SearchVideoListProvider(tagName, isTagSearch, sortBy, language);
    }

    @Override
    public void refreshProvider(Bundle arguments) {
        provider = buildProvider(arguments);
        super.refreshProvider(arguments);
    }

    /**
     * Calls the base refreshProvider directly, so the provider currently assigned is reloaded
     * without being rebuilt from arguments.
     */
    public void reloadList() {
        super.refreshProvider(null);
    }

    @Override
    public void onSuccess(List<IVideo> results) {
        super.onSuccess(results);
        String id = AppUtils.getDeviceRegId(getActivity());
        if (tracker != null) {
            // The event is sent only when the provider reports page 1 for the current list size,
            // that is, once for the first loaded page.
            if (provider.getCurrentPage(videoList.size()) == 1) {
                if (!(getActivity() instanceof PlayerActivity)) {
                    AppUtils.sendEvent(tracker, "Search", id, tagName + "----" + provider.getTotalCount());
                } else {
                    AppUtils.sendEvent(tracker, "RecommendedTags", id, tagName + "----" + provider.getTotalCount());
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setAutoRefresh(boolean flag) {
        autoRefresh = flag;
    }

    public void setHeaderView(ViewGroup header) {
        headerView = header;
    }
}
