/*
 * Editable list of favourite videos. Before super.onCreate it sets the title and creates a
 * FavoritesAdapter, and createProvider supplies a FavVideoListDBProvider built on contentManager.
 * Clear-all empties the favorites adapter, and each position change is passed to that adapter's
 * setState.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.R;
import com.quanotor.db.FavoritesAdapter;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.FavVideoListDBProvider;

public class FavoriteVideoListFragment extends EditableVideoListFragment implements View.OnClickListener{

    FavoritesAdapter favoritesAdapter;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        title = getString(R.string.fav);
        // Created before super.onCreate so it already exists when clearItems or showState is
        // called.
        favoritesAdapter = new FavoritesAdapter(getActivity());

        // Obtain the tracker.
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "Favourite Video List Fragment");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    AbstractListProvider createProvider() {
        return new FavVideoListDBProvider(contentManager);
    }

    @Override
    void clearItems() {
        // Removes the stored favourites; the parent class then clears the list rows.
        favoritesAdapter.clear();
    }

    @Override
    void showState(final int positionIndex) {
        this.favoritesAdapter.setState(positionIndex);
    }

}
