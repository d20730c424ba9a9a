/*
 * ListFragment showing the featured videos from AppConfig's home data. onCreate casts the hosting
 * activity to ContentListener and builds the list and adapter at once, so the data is ready before
 * any view exists. onCreateView inflates either the default layout or the one chosen by a
 * subclass, sets up the optional banner and calls the onViewInflated hook. onViewCreated then
 * shows the list and attaches the adapter. Subclasses customise the screen through itemLayout,
 * layoutResId, showAds, title and that hook. Item clicks are mapped back to videoList and passed
 * to the listener.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.quanotor.AppConfig;
import com.quanotor.AppUtils;
import com.quanotor.BundleRestorer;
import com.quanotor.ContentListener;
import com.quanotor.OnPositionChangedListener;
import com.quanotor.R;
import com.quanotor.adapters.VideoAdapter;
import com.quanotor.data.AllVideos;
import com.quanotor.data.IVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends ListFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, BundleRestorer, OnPositionChangedListener {

    public VideoAdapter videoAdapter;
    protected ContentListener listener;
    protected List<IVideo> videoList;
    protected View rootView;
    /**
     * Set to true in loadVideos and never reset anywhere in this class.
     */
    protected boolean loaded = false;    //maintain flag to see if data has been loaded
    ViewGroup container;
    /**
     * Passed to the adapter in loadVideos, so it must be set before onCreate runs.
     */
    protected int itemLayout = R.layout.video_list_item_small;
    /**
     * -1 selects the default video_list_layout in onCreateView.
     */
    protected int layoutResId = -1;
    AppConfig contentManager;
    /**
     * When false, the banner is hidden even if settings allow ads.
     */
    public boolean showAds = true;
    protected String title;
    private View emptyView;
    private View progressView;
    private TextView errorText;
    private RelativeLayout adContainer;


    /**
     * Only load failures act: they are reported as an analytics event labelled with the device
     * registration id.
     */
    AdListener adListener = new AdListener() {

        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError error) {

            String label = AppUtils.getDeviceRegId(getActivity());
            AppUtils.sendEvent(AppUtils.getTracker(getActivity()), "FACEBOOK BANNER ADS", label,
                    "FACEBOOK BANNER ADS FAILED TO LOAD");
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the hosting activity does not implement ContentListener.
        listener = ((ContentListener) getActivity());
        contentManager = AppConfig.getInstance(getActivity());
        loadVideos();
    }

    private void loadVideos() {
        loaded = true;

        videoList = new ArrayList<>();
        // Copies the featured videos into a new list, so adding to or removing from videoList
        // leaves the home data list unchanged; getHomeJson must not return null.
        for (AllVideos video : contentManager.getHomeJson().getmFeaturedVideos()){
            videoList.add(video);
        }
        videoAdapter = new VideoAdapter(getActivity(), videoList, itemLayout, this);

        // The title comes from subclasses; here it is still null unless one set it before calling
        // onCreate.
        if (listener != null) {
            listener.onTitleChanged(title);
        }


    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        //------------------------------------------
        // Set rootView to appropriate xml

        if (layoutResId == -1) {
            rootView = inflater.inflate(R.layout.video_list_layout, container, false);
        } else {
            rootView = inflater.inflate(layoutResId, container, false);
        }

        emptyView = rootView.findViewById(android.R.id.empty);
        progressView = rootView.findViewById(android.R.id.progress);
        errorText = (TextView) rootView.findViewById(R.id.error_txt);

        adContainer = (RelativeLayout) rootView.findViewById(R.id.adViewContainer);
        //Hide the ad container when ads are disabled
        if (contentManager.getSettings() == null) {
            adContainer.setVisibility(View.GONE);
        } else if(!contentManager.getSettings().Show_ads || !showAds) {
            adContainer.setVisibility(View.GONE);
        } else {
            AppUtils.addBanner(adContainer, adListener);
        }


        // Runs after the state views and the ad container are set up, so subclasses can look up
        // further views in rootView.
        onViewInflated();
        return rootView;
    }


    /**
     * called at the end of onCreateView, before the root view is returned
     */
    void onViewInflated() {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A custom layout must contain a ListView with id android.R.id.list, or ListFragment
        // throws when the list is requested.
        getListView().setVerticalFadingEdgeEnabled(false);

        // The list is shown at once because the data was loaded synchronously in onCreate.
        showState(android.R.id.list);
        setListAdapter(videoAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setOnScrollListener(this);

    }


    @Override
    public void onListItemClick(ListView parentView, View clickedView, int position, long id) {
        // Header rows are counted in position, so with one header a click at position 3 maps to
        // videoList index 2.
        position = position - getListView().getHeaderViewsCount();
        listener.onVideoSelected(videoList.get(position));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        Log.d("VideoListFragment", "onHiddenChanged " + hidden);
        if (!hidden) {
            // Unlike onResume, this call has no null check on the listener.
            listener.onTitleChanged(title);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onTitleChanged(title);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        // Rebuilds the list from the current home data and hands it to the existing adapter, so
        // onCreate must already have created videoAdapter.
        videoList = new ArrayList<>();
        for (AllVideos video : contentManager.getHomeJson().getmFeaturedVideos()){
            videoList.add(video);
        }
        videoAdapter.setVideos(videoList);
    }

    @Override
    public void onPositionChanged(final int position) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.error_txt:
                // Tapping the error text only switches back to the progress view.
                showState(android.R.id.progress);

                break;
        }
    }

    /**
     * Makes exactly one of the list, empty and progress views visible by matching the id; any
     * other id hides all three.
     */
    void showState(final int showState) {
        getListView().setVisibility((showState == android.R.id.list) ? View.VISIBLE : View.GONE);
        emptyView.setVisibility((showState == android.R.id.empty) ? View.VISIBLE : View.GONE);
        progressView.setVisibility((showState == android.R.id.progress) ? View.VISIBLE : View.GONE);
    }

}
