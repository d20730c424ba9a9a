/*
 * Extends the state-saving fragment pager adapter to record which fragment is live at each
 * position: instantiateItem adds the fragment the superclass returns, and destroyItem removes that
 * position before the superclass tears the page down.
 */
package com.quanotor.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by pager position; holds only pages between their instantiateItem and destroyItem
     * calls.
     */
    private SparseArray<Fragment> activeFragments = new SparseArray<Fragment>();

    public CachingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        activeFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activeFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
