package com.quanotor.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quanotor.R;
import com.quanotor.data.IVideo;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.IListProviderListener;

import java.util.List;

/**
 * A video list filled page by page from a list provider, which the subclass sets. The next page is
 * fetched when the list is scrolled to its end and the provider says that more remain.
 */
public class BaseVideoListFragment extends VideoListFragment implements IListProviderListener<IVideo> {

    public interface EmptyStateCallback {
        void onEmptyState();
    }

    /**
     * Must be set by the subclass before onActivityCreated when autoRefresh is on, since load
     * calls it at once.
     */
    protected AbstractListProvider provider;
    protected ViewGroup headerView;
    /** Loads the list as soon as the view is ready. */
    protected boolean autoRefresh = true;
    protected TextView emptyText;
    private EmptyStateCallback emptyStateCallback;
    private boolean loading = false;

    public void setEmptyStateCallback(EmptyStateCallback callback) {
        emptyStateCallback = callback;
    }

    @Override
    void onViewInflated() {
        emptyText = (TextView) rootView.findViewById(android.R.id.empty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (autoRefresh) {
            load();
        }
    }

    /**
     * Empties the list and loads it again from the current provider.
     */
    public void refreshProvider(Bundle arguments) {
        // The arguments are not read: the subclass has already built the provider from them.
        load();
    }

    private void load() {
        // Emptied first because onSuccess appends, and the adapter is given the empty list so old
        // rows vanish while the progress view shows.
        videoList.clear();
        videoAdapter.setVideos(videoList);
        showView(android.R.id.progress);
        // This keeps onScroll from asking for a next page while the first is still loading.
        loading = true;
        // Set on every load because the subclass may have replaced the provider.
        provider.setListener(this);
        provider.getList();
    }

    @Override
    public void onSuccess(List<IVideo> result) {
        loading = false;
        // Pages accumulate: the first page lands after load's clear, and each next page is
        // appended.
        videoList.addAll(result);
        videoAdapter.notifyDataSetChanged();
        if (!videoList.isEmpty()) {
            showView(android.R.id.list);
        } else if (emptyStateCallback != null) {
            emptyStateCallback.onEmptyState();
        } else {
            showView(android.R.id.empty);
        }
    }

    @Override
    public void onFailure(String msg, String errorCode) {
        loading = false;
        Log.d("BaseVideoListFragment", "load failed " + errorCode + " " + msg);
        showView(R.id.error_txt);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible, and the list is not empty. For example, 15 + 5 >= 20 with 20
        // rows asks for the page at offset 20.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && provider.isNextPageThere(videoList.size())) {
            loading = true;
            provider.getNextPage(videoList.size());
        }
    }

    /**
     * Shows one of the list, empty, progress and error views and hides the others.
     */
    void showView(int id) {
        // All four views must be in the layout, or findViewById returns null here.
        for (int view : new int[]{android.R.id.list, android.R.id.empty, android.R.id.progress, R.id.error_txt}) {
            rootView.findViewById(view).setVisibility(view == id ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows what the new arguments ask for, which the subclass has turned into its provider.
     */
    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        refreshProvider(savedInstanceState);
        // The listener gets the title again, since the new arguments may change it.
        listener.onTitleChanged(title);
    }
}
