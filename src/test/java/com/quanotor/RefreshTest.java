/*
 * Checks the home data refresh against a local content server that serves a temporary file each
 * test fills or leaves empty. A newer version must be downloaded, cached and shown. The same
 * version or a stopped server must keep the bundled data, and a body that is not an object must be
 * rejected. Refreshes must also behave across restored state and leaving the app. The server and
 * file are created before each test and stopped and deleted after it, with
 * Constants.CONTENT_SERVER pointed at the server before startHome. The helpers advance the main
 * looper clock past 2 s so delayed refresh work can run, then count the featured videos.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quanotor.fragments.FeaturedFragment;
import com.quanotor.fragments.HomeFragment;
import com.quanotor.storage.JsonCache;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RefreshTest extends AppTest {

    private Path served;
    private ContentServer server;

    @Before
    public void serve() throws Exception {
        served = Files.createTempFile("home", ".json");
        server = new ContentServer(served);
        Constants.CONTENT_SERVER = server.address();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        Files.delete(served);
    }

    /** The shipped home JSON with another version, another first featured page and only the first featured video. */
    private void serveVersion(int version) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/main/res/raw/home_json.json")), StandardCharsets.UTF_8);
        // The shipped version 1 becomes the given number, and the first featured page's content
        // yt001 becomes yt002. Both replacements match only the exact spacing written here, so a
        // differently formatted file would be served unchanged.
        json = json.replace("\"version\": 1,", "\"version\": " + version + ",").replace("\"Content\": \"yt001\"", "\"Content\": \"yt002\"");
        // Cuts the text at the first "}," after mFeaturedVideos, which ends the first video
        // object. Appending "}]}}" closes that object, the array and two enclosing objects, so
        // only one featured video is served.
        json = json.substring(0, json.indexOf("},", json.indexOf("\"mFeaturedVideos\""))) + "}]}}";
        Files.write(served, json.getBytes(StandardCharsets.UTF_8));
    }

    private int shownVideos() throws Exception {
        // Moves the looper clock 2100 ms, sleeps a real second for any background download, then
        // idles again, so a refresh that is going to happen has had its chance before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Thread.sleep(1000);
        idle();
        return ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount();
    }

    private void refreshed() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The served data has exactly one featured video, so a count of 1 means the refresh has
        // been applied to the screen.
        waitFor(() -> ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount() == 1);
    }

    /** The contents of the featured pages that the pager shows, visiting each page in turn. */
    private List<String> featuredPages() throws Exception {
        // contentId is private in FeaturedFragment, so it is read by reflection.
        Field content = FeaturedFragment.class.getDeclaredField("contentId");
        content.setAccessible(true);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpPager);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Pages are visited one by one because a ViewPager keeps only fragments near the
            // current page added. Every added FeaturedFragment's content is collected at each
            // stop, so a page can appear more than once in the list.
            pager.setCurrentItem(i, false);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof FeaturedFragment && f.isAdded()) pages.add((String) content.get(f));
            }
        }
        return pages;
    }

    @Test
    public void aNewerVersionIsDownloadedCachedAndShown() throws Exception {
        serveVersion(2);
        startHome();
        assertEquals(3, ((HomeFragment) fragment("FRAGMENT_FEATURED")).videoAdapter.getCount());
        assertTrue(featuredPages().contains("yt001"));
        refreshed();
        assertEquals(2, AppConfig.getInstance(home).getHomeVersion());
        assertTrue(featuredPages().contains("yt002"));
        assertFalse(featuredPages().contains("yt001"));

        // Version 2 must survive re-running the application's onCreate, which the bundled JSON at
        // version 1 could not supply.
        RuntimeEnvironment.getApplication().onCreate();  // the next start reads the cached JSON
        assertEquals(2, AppConfig.getInstance(home).getHomeVersion());
    }

    @Test
    public void theSameVersionDownloadsNothing() throws Exception {
        serveVersion(1);
        startHome();
        assertEquals(3, shownVideos());
        // An equal version must leave the cache untouched, so getJson returns null.
        assertEquals(null, new JsonCache(home).getJson());
    }

    @Test
    public void aServerThatIsDownKeepsTheHomeData() throws Exception {
        // With the server stopped before start, the request cannot succeed; the three bundled
        // videos and version 1 must remain.
        server.stop();
        startHome();
        assertEquals(3, shownVideos());
        assertEquals(1, AppConfig.getInstance(home).getHomeVersion());
    }

    @Test
    public void aRestoredHomeScreenRefreshesAndHidesItWhenAnotherScreenOpens() throws Exception {
        serveVersion(2);
        Bundle state = new Bundle();
        // A first activity is created and started only to fill the Bundle; the second is built
        // from that saved state, so this exercises the restored path rather than a fresh start.
        Robolectric.buildActivity(HomeScreenActivity.class).create().start().saveInstanceState(state);
        controller = Robolectric.buildActivity(HomeScreenActivity.class).setup(state);
        home = controller.get();
        refreshed();
        assertNotNull(new JsonCache(home).getJson());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        // After the restored screen refreshes, opening History must hide the featured fragment
        // rather than leave it over the new screen.
        assertTrue(fragment("FRAGMENT_FEATURED").isHidden());
    }

    @Test
    public void aRefreshEndingOnAnotherScreenAfterTheAppWasLeftStaysThere() throws Exception {
        serveVersion(2);
        startHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        idle();
        // The app is left on History, with state saved and stopped, before the refresh finishes;
        // after restart the title must still be History, not the home screen.
        controller.pause().saveInstanceState(new Bundle()).stop();
        refreshed();
        controller.restart().resume();
        idle();
        assertEquals("History", home.getSupportActionBar().getTitle());
    }

    @Test
    public void homeDataThatIsNotAnObjectIsNeitherShownNorCached() throws Exception {
        // The json field is an array, not an object, so it must be neither shown nor cached, and
        // the version must stay 1 even though the body says 2.
        Files.write(served, "{\"version\": 2, \"json\": []}".getBytes(StandardCharsets.UTF_8));
        startHome();
        assertEquals(3, shownVideos());
        assertEquals(1, AppConfig.getInstance(home).getHomeVersion());
        assertEquals(null, new JsonCache(home).getJson());
    }
}
