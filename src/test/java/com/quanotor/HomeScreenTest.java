/*
 * Starts the home screen with the bundled data and checks the result in one pass: the action-bar
 * title, the drawer's first item and the category submenu, the featured video list, the featured
 * pager and that the featured fragment is visible.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.SubMenu;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;

import com.quanotor.fragments.HomeFragment;

import org.junit.Test;

public class HomeScreenTest extends AppTest {

    @Test
    public void startShowsTheHomeScreenFromTheHomeJson() {
        startHome();
        assertEquals("QuanoTor", home.getSupportActionBar().getTitle());

        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Home", drawer.getItem(0).getTitle());
        // The category submenu is taken from the last drawer item, so a drawer entry added after
        // it would change what this finds; its five entries start with Cartoons and end with View
        // all.
        SubMenu categories = drawer.getItem(drawer.size() - 1).getSubMenu();
        assertEquals(5, categories.size());
        assertEquals("Cartoons", categories.getItem(0).getTitle());
        assertEquals("View all", categories.getItem(4).getTitle());

        HomeFragment homeFragment = fragment("FRAGMENT_FEATURED");
        assertEquals(3, homeFragment.videoAdapter.getCount());
        ViewPager pager = (ViewPager) home.findViewById(R.id.vpPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(homeFragment.isVisible());
    }
}
