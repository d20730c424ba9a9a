/*
 * Pages through featured contents with one FeaturedFragment per item, created on demand by getItem
 * and kept in a position-keyed map. setContents swaps the list, empties that map and notifies.
 * Because getItemPosition always answers POSITION_NONE, the pager then discards its pages and asks
 * getItem again.
 */
package com.quanotor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.quanotor.data.FeaturedContent;
import com.quanotor.fragments.FeaturedFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturedPagerAdapter extends CachingPagerAdapter {
    private List<FeaturedContent> contents;
    /**
     * Kept apart from the superclass's record; entries stay until setContents clears them, even
     * for pages the pager has destroyed.
     */
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public FeaturedPagerAdapter(FragmentManager fm, List<FeaturedContent> contents) {
        super(fm);
        this.contents = contents;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 98% of the pager's width, so a thin strip of the neighbouring page stays
        // visible.
        return (0.98f);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    /**
     * Every page is rebuilt after setContents, so no page keeps showing the old contents.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Cached fragments are dropped by setContents, so a position gets a fragment for the
        // new contents.
        Fragment fragment = fragments.get(position);
        if(fragment == null) {
            Log.d("PagerAdapter", "newInstance");
            fragment = FeaturedFragment.newInstance(contents.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public FeaturedContent getContent(int position) {
        return contents.get(position);
    }

    public void setContents(List<FeaturedContent> contents) {
        this.contents = contents;
        fragments.clear();
        this.notifyDataSetChanged();
    }
}
