/*
 * Supplies the two pager tabs, FirstTabFragment at position 0 and SecondTabFragment at 1. Each is
 * created once and then reused from a cache keyed by position.
 */
package com.calvolin.gamesdk.view.pack;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.calvolin.gamesdk.base.BaseFragment;
import com.calvolin.gamesdk.view.fragment.FirstTabFragment;
import com.calvolin.gamesdk.view.fragment.SecondTabFragment;

public final class GamePagerAdapter extends FragmentPagerAdapter {
    private SparseArrayCompat<BaseFragment> fragmentCache = new SparseArrayCompat<>();

    public GamePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            // A position other than 0 or 1 leaves fragment null, and that null is cached; getCount
            // keeps the pager within 0 and 1.
            switch (position) {
                case 0:
                    fragment = new FirstTabFragment();
                    break;
                case 1:
                    fragment = new SecondTabFragment();
                    break;
            }
            fragmentCache.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the two cases in getItem.
        return 2;
    }
}
