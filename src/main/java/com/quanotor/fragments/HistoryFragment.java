/*
 * Shows the watch history as an editable video list: rows come from a database-backed history
 * provider built on the shared content manager, while clearing and state changes go to a local
 * AppDataStore rather than to that provider.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.R;
import com.quanotor.storage.AppDataStore;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.HistoryVideoListDBProvider;

public class HistoryFragment extends EditableVideoListFragment implements View.OnClickListener {

    AppDataStore historyAdapter;
    private Tracker tracker;

    /**
     * Title, data store and tracker are set before super.onCreate, so they already exist when the
     * base fragment's own setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getString(R.string.history);
        historyAdapter = new AppDataStore(getActivity());
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "History Video List Fragment");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    AbstractListProvider createProvider() {
        return new HistoryVideoListDBProvider(contentManager);
    }


    /**
     * Clearing acts on the data store, not on the provider that fills the list.
     */
    @Override
    void clearItems() {
        historyAdapter.clear();
    }

    @Override
    void showState(int state) {
        historyAdapter.setState(state);
    }
}
