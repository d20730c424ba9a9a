/*
 * Checks that, with ads switched on, the history and category screens each put an AdView in their
 * banner container. It also checks that analytics events are sent for the menu interstitial, exit,
 * banner and category banner ads.
 */
package com.quanotor;

import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends AppTest {

    @Test
    public void listsShowBannersAndFailedAdLoadsReachTheTracker() throws Exception {
        // Set before the home screen starts, so the screens built afterwards see ads enabled.
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).getSettings().Show_ads = true;
        startHome();
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        ViewGroup banner = (ViewGroup) fragment("FRAGMENT_HISTORY").getView().findViewById(R.id.adViewContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        drawer.getMenu().performIdentifierAction(R.id.nav_home, 0);
        idle();
        home.onViewAllCategories();
        idle();
        ViewGroup categoryBanner = (ViewGroup) fragment("FRAGMENT_CATEGORY").getView().findViewById(R.id.adViewContainer);
        assertTrue(categoryBanner.getChildAt(0) instanceof AdView);

        // Ad results arrive from another thread, so the test polls until all four event categories
        // are recorded.
        waitFor(() -> events().containsAll(java.util.Arrays.asList("FACEBOOK INTERSTIAL ADS for Menu",
                "FACEBOOK EXIT ADS", "FACEBOOK BANNER ADS", "FACEBOOK CATEGORY BANNER ADS")));
    }
}
