/*
 * Builds the home screen as a header above the video list. The header holds a featured-content
 * pager that a timer advances, horizontal lists of featured tags and categories, a language-tag
 * list shown once its provider answers, and a native ad when settings allow it. Every section
 * reads its data from contentManager.getHomeJson(). The header must be inflated and added in
 * onViewCreated before initViews, because every setup method looks its views up in container.
 * Pause, hide, stop and fling events stop or restart the timer.
 */
package com.quanotor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.analytics.Tracker;
import com.quanotor.AppUtils;
import com.quanotor.R;
import com.quanotor.adapters.CategoryAdapter;
import com.quanotor.adapters.FeaturedPagerAdapter;
import com.quanotor.adapters.FeaturedTagAdapter;
import com.quanotor.adapters.TagAdapter;
import com.quanotor.providers.AbstractListProvider;
import com.quanotor.providers.IListProviderListener;
import com.quanotor.providers.LanguageTagsProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class HomeFragment extends VideoListFragment implements AbsListView.OnScrollListener {
    private ViewPager viewPager = null;
    private FeaturedPagerAdapter contentAdapter;
    private FeaturedTagAdapter tagsAdapter;
  private CategoryAdapter categoriesAdapter;
    private TagAdapter languagesAdapter;
    private Tracker tracker;
  String logTag="Home facebook ads";
    /**
     * The ad currently being loaded; onAdLoaded ignores any callback whose ad is not this object.
     */
    private NativeAd facebookAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;

    RecyclerView tagsView;
    RecyclerView languagesView;
    TextView featuredLangsText;
    RecyclerView categoriesView;
    /**
     * timer and timerTask are both null while auto-scroll is off and both set while a task is
     * scheduled; startAutoScroll and stopAutoScroll keep them in step.
     */
    Timer timer;
    /**
     * The Handler binds to the looper of the thread that builds the fragment; timer ticks post
     * through it so the pager changes on that thread and not on the Timer's own thread.
     */
    final Handler handler = new Handler();
    TimerTask timerTask = null;
    /**
     * Set in onPause so that onResume restarts scrolling only after a real pause and not on the
     * first resume.
     */
    private boolean wasPaused = false;
    AbstractListProvider listProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        title = getString(R.string.app_name);
        itemLayout = R.layout.video_list_item;
        super.onCreate(savedInstanceState);
    }

    /**
     * The header is inflated with the list as parent but not attached, so it gets list layout
     * params and is attached once, by addHeaderView, before super.onViewCreated runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        container = (ViewGroup) getActivity().getLayoutInflater()
                .inflate(R.layout.header_list_layout, getListView(), false);
        getListView().addHeaderView(container);
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The ad is requested only when settings exist and Show_ads is true. The language tags load
     * asynchronously, so that section may appear after the others.
     */
    private void initViews() {
        container.findViewById(R.id.view_all_cat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewAllCategories();
            }
        });
        tracker = AppUtils.getTracker(getActivity());



        if(contentManager.getSettings() !=null && contentManager.getSettings().Show_ads)
        {
            loadNativeAd();
        }
        setupContentPager();
        setupTagsList();
        loadLanguageTags();
        setupCategoriesList();
    }

    /**
     * The result arrives in providerListener, which fills and shows the language section.
     */
    private void loadLanguageTags() {
        String language = AppUtils.getLanguage();
        listProvider = new LanguageTagsProvider(language);
        listProvider.setListener(providerListener);
        listProvider.getList();
    }

    /**
     * On success the results are stored in the home data first, because showLanguages builds its
     * adapter from that data. An empty list leaves the section hidden, and a failure leaves it
     * unchanged.
     */
    IListProviderListener providerListener = new IListProviderListener() {
        @Override
        public void onSuccess(List results) {

            contentManager.getHomeJson().setFeaturedLangTags(results);
            if (!results.isEmpty()) {
                showLanguages();
            }
        }

        @Override
        public void onFailure(String error, String errObject) {

        }
    };


    /**
     * The listener is set before loadAd, so every outcome reaches it. On an error the failure is
     * logged and, when a tracker exists, sent as an analytics event tagged with the device
     * registration id.
     */
    void loadNativeAd(){
        facebookAd = new NativeAd(getActivity(), "YOUR_PLACEMENT_ID");
        facebookAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                String id = AppUtils.getDeviceRegId(getActivity());
                Log.i(logTag,"error in loading ads");
                if (tracker != null) {
                    AppUtils.sendEvent(tracker, "FACEBOOK EXIT ADS", id, "FACEBOOK EXIT ADS FAILED TO LOAD");
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i(logTag,"add loaded succesfully");
                if (ad != facebookAd) {
                    Log.i(logTag,"add loaded, but content is NULL");
                    return;
                }
                // Drops any earlier view registration of the ad before the new layout is
                // registered at the end of this callback.
                if (facebookAd != null) {
                    facebookAd.unregisterView();
                }
                Log.i(logTag,"add is entered to display mode");
                // The ad layout is inflated against the header's ad container with attachToRoot
                // false, then added explicitly, so it gets that container's layout params.
                nativeAdContainer = (LinearLayout) container.findViewById(R.id.native_ad_container_home_screen);
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                adView = (LinearLayout) inflater.inflate(R.layout.custom_facebookads_layout, nativeAdContainer, false);

                nativeAdContainer.addView(adView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(facebookAd.getAdTitle());
                nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
                nativeAdBody.setText(facebookAd.getAdBody());
                nativeAdCallToAction.setText(facebookAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(facebookAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) container.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(getActivity(), facebookAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and Call to Action to the ad
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                facebookAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                facebookAd.getAdTitle();
                facebookAd.getAdCoverImage();
                facebookAd.getAdIcon();
                facebookAd.getAdSocialContext();
                facebookAd.getAdCallToAction();
                facebookAd.getAdBody();
                facebookAd.getAdStarRating();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            public void onLoggingImpression(Ad ad) {

            }
        });

        facebookAd.loadAd();
    }

    /**
     * The pager is sized to the screen width with a 16:9 height. Integer division runs first: a
     * width of 1080 gives 1080 / 16 = 67, then 67 * 9 = 603, not 607.
     */
    void setupContentPager() {
        viewPager = (ViewPager) container.findViewById(R.id.vpPager);
        CircleIndicator indicator = (CircleIndicator)container.findViewById(R.id.circle_indicator);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        int width = params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
        params.height = width / 16 * 9;
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getActivity(),
                new GestureListener());
        // Touches feed the gesture detector for taps and flings. Returning false leaves the event
        // unconsumed, so the pager still handles swipes itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        contentAdapter = new FeaturedPagerAdapter(getActivity().getSupportFragmentManager(), contentManager.getHomeJson().getmFeaturedContent());
        viewPager.setAdapter(contentAdapter);
        indicator.setViewPager(viewPager);
        // The pager starts on the first page and the timer is started. startAutoScroll does
        // nothing if the featured list is empty.
        viewPager.setCurrentItem(0);
        startAutoScroll();

    }

    /**
     * Featured tags scroll horizontally. The adapter gets the shared listener, which receives item
     * selections.
     */
    void setupTagsList() {
        tagsView = (RecyclerView) container.findViewById(R.id.tags_view);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        tagsView.setLayoutManager(horizontalLayoutManager);
        tagsView.setItemAnimator(new DefaultItemAnimator());
        tagsAdapter = new FeaturedTagAdapter(getActivity(), contentManager.getHomeJson().getmFeaturedTags(), listener);
        tagsView.setAdapter(tagsAdapter);

    }

    /**
     * Called from the provider callback. The header label and list start hidden and become visible
     * here, and each call builds a new layout manager and adapter.
     */
    void showLanguages() {
        featuredLangsText = (TextView) container.findViewById(R.id.id_featured_langs_text);
        featuredLangsText.setVisibility(View.VISIBLE);
        languagesView = (RecyclerView) container.findViewById(R.id.languages_view);
        languagesView.setVisibility(View.VISIBLE);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        languagesView.setLayoutManager(horizontalLayoutManager);
        languagesView.setItemAnimator(new DefaultItemAnimator());
        languagesAdapter = new TagAdapter(getActivity(), contentManager.getHomeJson().getLanguageTags(), listener);
        languagesView.setAdapter(languagesAdapter);

    }

    void setupCategoriesList() {
        categoriesView = (RecyclerView) container.findViewById(R.id.cats_view);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        categoriesView.setLayoutManager(horizontalLayoutManager);
        categoriesView.setItemAnimator(new DefaultItemAnimator());
        categoriesAdapter = new CategoryAdapter(getActivity(), contentManager.getHomeJson().getmFeaturedCategories(), listener);
        categoriesView.setAdapter(categoriesAdapter);

    }

    /**
     * Only a resume that follows a pause restores the title through the listener and restarts the
     * timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (wasPaused) {
            Log.d("FVL", "onResume " );
            listener.onTitleChanged(title);

            wasPaused = false;

            startAutoScroll();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;


        stopAutoScroll();
    }

    /**
     * Fragments shown or hidden by a transaction are not paused, so the timer is stopped and
     * started here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d("FVL", "onHiddenChanged " + hidden);

        super.onHiddenChanged(hidden);
        if (hidden) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    /**
     * Pushes the current home data into the existing adapters before the base restore. The setup
     * methods must already have created these adapters.
     */
    @Override
    public void onRestoreBundle(Bundle savedInstanceState) {
        tagsAdapter.setTags(contentManager.getHomeJson().getmFeaturedTags());
        categoriesAdapter.setCategories(contentManager.getHomeJson().getmFeaturedCategories());
        contentAdapter.setContents(contentManager.getHomeJson().getmFeaturedContent());
        super.onRestoreBundle(savedInstanceState);

    }

    /**
     * No timer is created when the pager adapter is missing or has no items, so an empty featured
     * list never schedules ticks.
     */
    public void startAutoScroll() {

        if (contentAdapter != null && contentAdapter.getCount() != 0) {
            // A Timer is created and a task scheduled only when none exists, so a call while a
            // task is already scheduled keeps the running one.
            if (timerTask == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                // Advance to the next page, wrapping around after the last one
                                if (viewPager != null) {
                                    // Wraps at the end: with 3 pages and page 2 current, 2 + 1
                                    // equals the count 3, so the pager returns to page 0.
                                    if (viewPager.getAdapter().getCount() == (viewPager.getCurrentItem() + 1))
                                        viewPager.setCurrentItem(0);
                                    else
                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                                }
                                Log.d("TIMER", "TimerTask run");

                            }
                        });
                    }
                };
                // The first advance comes 10 seconds after scheduling, then one every 12 seconds,
                // at a fixed rate.
                timer.scheduleAtFixedRate(timerTask, 10000, 12000);
            }
        }
    }


    /**
     * Both references are cleared after cancelling, because a cancelled java.util.Timer cannot
     * schedule again; the next startAutoScroll then creates a fresh Timer.
     */
    public void stopAutoScroll() {
        if (timer != null && timerTask != null) {
            Log.d("TIMER", "timer canceled");

            timer.cancel();
            timerTask.cancel();
            timerTask = null;
            timer = null;
        }
    }

    @Override
    public void onStop() {
        stopAutoScroll();
        super.onStop();
    }

    /**
     * A confirmed single tap opens the featured item on the current page; returning false leaves
     * the tap unconsumed.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int currentItem = viewPager.getCurrentItem();
            listener.onFeaturedContentSelected(contentAdapter.getContent(currentItem));
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // Restarting the timer on a fling means the next automatic advance comes a full 10
            // seconds after the user's swipe.
            stopAutoScroll();
            startAutoScroll();
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
