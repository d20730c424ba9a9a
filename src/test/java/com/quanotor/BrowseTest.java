/*
 * Drives the home screen through its browsing paths: featured content of each type, the
 * self-advancing featured pager, push launches carrying featured JSON, paged category lists, tag
 * searches and a provider whose query the store rejects. Lists are read back through the adapter
 * of the fragment found by its tag, and idle runs the main-thread work that each step posts.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanotor.adapters.FeaturedPagerAdapter;
import com.quanotor.data.FeaturedContent;
import com.quanotor.fragments.BaseVideoListFragment;
import com.quanotor.providers.IListProviderListener;
import com.quanotor.providers.SearchVideoListProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends AppTest {

    /**
     * Built through Gson so the private fields fill from JSON; each item has Name Rhymes and
     * Category_ID 1.
     */
    private static FeaturedContent featured(int type, String content) {
        return new Gson().fromJson("{\"Type\":" + type + ",\"Content\":\"" + content + "\",\"Name\":\"Rhymes\",\"Category_ID\":1}",
                FeaturedContent.class);
    }

    private List<String> titles(String tag) {
        BaseVideoListFragment list = fragment(tag);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.videoAdapter.getCount(); i++) {
            titles.add(list.videoAdapter.getVideo(i).getTitle());
        }
        return titles;
    }

    /**
     * Only cells the RecyclerView has laid out are its children, so a name scrolled out of view
     * counts as not shown.
     */
    private void click(View root, int rowId, String name) {
        RecyclerView row = (RecyclerView) root.findViewById(rowId);
        for (int i = 0; i < row.getChildCount(); i++) {
            View cell = row.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tag_title)).getText().toString())) {
                cell.findViewById(R.id.tag_image).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    public void featuredContentActsByItsType() {
        startHome();
        // Type 0 starts the player with the content as the video id.
        home.showFeaturedContent(featured(0, "yt001"));
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("yt001", player.getStringExtra("id"));

        // Type 1 opens the URL with ACTION_VIEW.
        home.showFeaturedContent(featured(1, "https://www.quanotor.com/"));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.quanotor.com/", view.getDataString());

        // Type 2 reads the content as a category id; the title comes from Name, and that category
        // holds three test videos.
        home.showFeaturedContent(featured(2, "2"));
        idle();
        assertEquals("Rhymes", home.getSupportActionBar().getTitle());
        assertEquals(3, titles("FRAGMENT_CATEGORY_LIST").size());

        // Type 3 treats the content as a tag and titles the screen with it.
        home.showFeaturedContent(featured(3, "moon"));
        idle();
        assertEquals("moon", home.getSupportActionBar().getTitle());
        assertEquals(1, titles("FRAGMENT_TAG").size());
    }

    @Test
    public void aTapOnTheFeaturedPagerOpensItsPage() {
        startHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpPager);
        FeaturedContent page = ((FeaturedPagerAdapter) pager.getAdapter()).getContent(pager.getCurrentItem());
        // A down and an up at one point, 50 ms apart, make a tap. Advancing the looper past the
        // double-tap timeout lets a tap that waits to rule out a second one be delivered.
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
        // Types 0 and 1 leave the app, type 3 titles the screen with the tag, and type 2 titles it
        // with the page name.
        if (page.getType() == 0 || page.getType() == 1) {
            assertTrue(shadowOf(home).getNextStartedActivity() != null);
        } else {
            assertEquals(page.getType() == 3 ? page.getContent() : page.getName(), home.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void theFeaturedPagerAdvancesByItselfAndWraps() throws Exception {
        startHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Real time must pass, not only looper time. The test expects the pager, left on its last
        // page, to have wrapped to 0 after a little over ten seconds.
        Thread.sleep(10300);
        idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void aPushLaunchOpensItsContentAndIgnoresMalformedJson() {
        Intent push = new Intent("com.quanotor.intent.ACTION_PUSH_NOTIFY")
                .putExtra("featured_json", "{\"Type\":3,\"Content\":\"moon\"}");
        home = Robolectric.buildActivity(HomeScreenActivity.class, push).setup().get();
        idle();
        assertEquals(1, titles("FRAGMENT_TAG").size());

        // Truncated JSON, and then no JSON at all, must start the home screen without opening any
        // tag page.
        home = Robolectric.buildActivity(HomeScreenActivity.class,
                new Intent("com.quanotor.intent.ACTION_PUSH_NOTIFY").putExtra("featured_json", "{\"Type\":")).setup().get();
        idle();
        assertNull(fragment("FRAGMENT_TAG"));
        home = Robolectric.buildActivity(HomeScreenActivity.class,
                new Intent("com.quanotor.intent.ACTION_PUSH_NOTIFY")).setup().get();
        idle();
        assertNull(fragment("FRAGMENT_TAG"));
    }

    @Test
    public void categoriesOpenTheirVideosPageByPage() {
        startHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(1, 0);
        idle();
        // Menu item 1 opened the category titled Cartoons, whose first page holds PAGE_SIZE
        // videos.
        assertEquals("Cartoons", home.getSupportActionBar().getTitle());
        List<String> firstPage = titles("FRAGMENT_CATEGORY_LIST");
        assertEquals(Constants.PAGE_SIZE, firstPage.size());
        assertEquals("Fox video 25", firstPage.get(0));

        BaseVideoListFragment list = fragment("FRAGMENT_CATEGORY_LIST");
        // 15 + 5 reaches the 20 rows, so the next page loads; it adds the remaining 5, making 25.
        list.onScroll(list.getListView(), 15, 5, 20);
        idle();
        List<String> all = titles("FRAGMENT_CATEGORY_LIST");
        assertEquals(25, all.size());
        assertEquals("Cat video 1", all.get(24));
        // Scrolled to the end again, 20 + 5 reaches 25, yet no row is added, so the list is
        // complete.
        list.onScroll(list.getListView(), 20, 5, 25);
        idle();
        assertEquals(25, titles("FRAGMENT_CATEGORY_LIST").size());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(500, 0);
        idle();
        // Item 500 opened the category grid.
        assertEquals("Categories", home.getSupportActionBar().getTitle());
        // After recreation the grid is found again by its tag and still opens a category.
        controller.recreate();
        home = controller.get();
        idle();
        click(fragment("FRAGMENT_CATEGORY").getView(), android.R.id.list, "Rhymes");
        assertEquals("Rhymes", home.getSupportActionBar().getTitle());
        assertEquals(3, titles("FRAGMENT_CATEGORY_LIST").size());
    }

    @Test
    public void tagsSearchVideosHavingAllTheirWords() {
        startHome();
        click(home.getWindow().getDecorView(), R.id.tags_view, "animals");
        assertEquals("animals", home.getSupportActionBar().getTitle());
        assertEquals(Constants.PAGE_SIZE, titles("FRAGMENT_TAG").size());

        home.openTagFragment("cat animals");
        idle();
        // Adding the word cat narrows the animals results to the five videos that hold both words.
        assertEquals(5, titles("FRAGMENT_TAG").size());

        home.onBackPressed();
        idle();
        // A tag with no videos leaves the adapter empty and shows the empty view.
        click(home.getWindow().getDecorView(), R.id.languages_view, "Colours");
        assertEquals("Colours", home.getSupportActionBar().getTitle());
        BaseVideoListFragment list = fragment("FRAGMENT_TAG");
        assertEquals(0, list.videoAdapter.getCount());
        assertEquals(View.VISIBLE, list.getView().findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void aClauseTheStoreRejectsReachesOnFailure() {
        startHome();
        final String[] failure = new String[1];
        // The third argument is an ordering clause naming a column the store lacks, and the
        // store's error text must reach onFailure.
        SearchVideoListProvider provider = new SearchVideoListProvider("cat", false, "No_Such_Column desc", null);
        provider.setListener(new IListProviderListener() {
            @Override
            public void onSuccess(List result) {
            }

            @Override
            public void onFailure(String msg, String errorCode) {
                failure[0] = msg;
            }
        });
        provider.getList();
        idle();
        assertTrue(failure[0], failure[0].contains("No_Such_Column"));
    }
}
