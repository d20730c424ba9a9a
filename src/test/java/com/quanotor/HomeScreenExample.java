/*
 * Drives the real home screen against a local content server fed from the app's bundled home JSON.
 * It prints the action-bar title, each drawer entry with its submenu items, the featured pager
 * pages, the featured video titles and the laid-out chips of three horizontal rows. The server
 * address goes into Constants before startHome so the started screen can reach it. The sleep and
 * idle then give the network fetch and main-thread work time to finish before anything is read.
 */
package com.quanotor;

import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.quanotor.adapters.FeaturedPagerAdapter;
import com.quanotor.fragments.HomeFragment;

import contentserver.ContentServer;

import org.junit.Test;

import java.nio.file.Paths;

/**
 * Not a test: starts the app as a person would (HomeScreenActivity under Robolectric, with the
 * content server stand-in on loopback), lets it settle and prints what the home screen shows.
 * Run it with the README's start command; the normal test run leaves it out.
 */
public class HomeScreenExample extends AppTest {

    @Test
    public void show() throws Exception {
        ContentServer server = new ContentServer(Paths.get("src/main/res/raw/home_json.json"));
        Constants.CONTENT_SERVER = server.address();
        startHome();
        // A fixed 2.5 s wall-clock wait gives background work real time to run, and idle() is
        // called after it so work posted back to the main thread is processed before reading.
        Thread.sleep(2500);
        idle();
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer: " + drawer.getItem(i).getTitle());
            Menu sub = drawer.getItem(i).getSubMenu();
            // The sub != null test sits in the loop condition, so a plain item without a submenu
            // prints nothing below it.
            for (int j = 0; sub != null && j < sub.size(); j++) {
                System.out.println("  - " + sub.getItem(j).getTitle());
            }
        }
        FeaturedPagerAdapter pages = (FeaturedPagerAdapter) ((ViewPager) home.findViewById(R.id.vpPager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            System.out.println("Featured page: " + pages.getContent(i).getName());
        }
        HomeFragment homeFragment = fragment("FRAGMENT_FEATURED");
        for (int i = 0; i < homeFragment.videoAdapter.getCount(); i++) {
            System.out.println("Video: " + homeFragment.videoAdapter.getVideo(i).getTitle());
        }
        for (int row : new int[]{R.id.tags_view, R.id.languages_view, R.id.cats_view}) {
            RecyclerView list = (RecyclerView) home.findViewById(row);
            StringBuilder names = new StringBuilder();
            // Only the child views the RecyclerView has currently laid out are read, so items of a
            // long row that are off-screen are not printed.
            for (int i = 0; i < list.getChildCount(); i++) {
                names.append(((TextView) list.getChildAt(i).findViewById(R.id.tag_title)).getText()).append("  ");
            }
            // getResourceEntryName turns the row id back into its XML name, e.g. tags_view, to
            // label the printed line.
            System.out.println(home.getResources().getResourceEntryName(row) + ": " + names);
        }
        server.stop();
    }
}
