package com.pellavio.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pager over a fixed list of fragments given at construction.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> mListFragment = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, Fragment... listFragment) {
        super(fm);
        mListFragment.addAll(Arrays.asList(listFragment));
    }

    @Override
    public Fragment getItem(int position) {
        return mListFragment.get(position);
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    public ArrayList<Fragment> getListFragment() {
        return mListFragment;
    }
}
