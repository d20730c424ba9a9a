/*
 * Shows the categories from AppConfig's home data in a RecyclerView, with a banner ad when
 * settings allow. onCreate reads the column count from the arguments, fetches AppConfig, announces
 * the title through the listener and sends a screen view. onCreateView lays the list out as a
 * single column or a grid and starts in the progress state. onResume then attaches a fresh
 * CategoryAdapter and switches to the list. setListener must be called before onCreate, because
 * onCreate and onHiddenChanged call the listener without a null check.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppConfig;
import com.quanotor.AppUtils;
import com.quanotor.BundleRestorer;
import com.quanotor.ContentListener;
import com.quanotor.R;
import com.quanotor.adapters.CategoryAdapter;
import com.quanotor.data.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment implements View.OnClickListener, BundleRestorer{

    protected List<Category> categories;
    private RelativeLayout adContainer;

    RecyclerView recyclerView;

    AppConfig contentManager;
    private View emptyView;
    private View progressView;
    private TextView errorText;
    /**
     * Stays 3 only when there are no arguments at all; with arguments it is replaced by the
     * "CAT_ID" value.
     */
    private int columns = 3;
    private Tracker tracker;

    /**
     * Only load failures do anything: they are sent as an analytics event labelled with the device
     * registration id.
     */
    AdListener adListener = new AdListener() {

        @Override
        public void onError(Ad ad, AdError error) {

            String label = AppUtils.getDeviceRegId(getActivity());
            AppUtils.sendEvent(AppUtils.getTracker(getActivity()), "FACEBOOK CATEGORY BANNER ADS", label,
                    "FACEBOOK CATEGORY BANNER ADS FAILED TO LOAD");
        }


        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categories = new ArrayList<>();
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without "CAT_ID" give 0
            // columns and therefore a single-column linear list.
            columns = getArguments().getInt("CAT_ID");
        }
        contentManager = AppConfig.getInstance(getActivity());
        // Throws NullPointerException if setListener was not called before the fragment was
        // created.
        listener.onTitleChanged(getString(R.string.categories));
        // Obtain the tracker.
        tracker = AppUtils.getTracker(getActivity());
        if (tracker != null) {
            AppUtils.sendScreenView(tracker, "Category Fragment");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_list, container, false);

        adContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
        // The banner is added only when settings exist and Show_ads is true; in either other case
        // the container is hidden and no ad is requested.
        if (contentManager.getSettings() == null) {
            adContainer.setVisibility(View.GONE);
        } else if(!contentManager.getSettings().Show_ads) {
            adContainer.setVisibility(View.GONE);
        } else {
            AppUtils.addBanner(adContainer, adListener);
        }

        emptyView = v.findViewById(android.R.id.empty);
        progressView = v.findViewById(android.R.id.progress);
        errorText = (TextView) v.findViewById(R.id.error_txt);
        recyclerView = (RecyclerView) v.findViewById(android.R.id.list);

        // For example, 0 or 1 gives a vertical list and 3 gives a three-column grid.
        if (columns <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),  columns));
        }
        // Progress stays visible until onResume attaches the adapter.
        showState(android.R.id.progress);
        return v;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores the shared title when the fragment is shown again after being hidden.
            listener.onTitleChanged(getString(R.string.categories));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built from the current home data on every resume, so the list reflects
        // whatever AppConfig holds at that moment; getHomeJson must not return null here.
        recyclerView.setAdapter(new CategoryAdapter(getActivity(), contentManager.getHomeJson().getmCategoryList(), listener));
        showState(android.R.id.list);
    }

    /**
     * Makes exactly one of the three views visible, the one whose id matches; an id matching none
     * of them hides all three.
     */
    void showState(final int showState) {
        recyclerView.setVisibility((showState == android.R.id.list) ? View.VISIBLE : View.GONE);
        emptyView.setVisibility((showState == android.R.id.empty) ? View.VISIBLE : View.GONE);
        progressView.setVisibility((showState == android.R.id.progress) ? View.VISIBLE : View.GONE);
    }

    private ContentListener listener;

    public void setListener(ContentListener listener) {
        this.listener = listener;
    }


    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the error text only switches back to the progress view.
            case R.id.error_txt:
                showState(android.R.id.progress);

                break;
        }
    }
}
