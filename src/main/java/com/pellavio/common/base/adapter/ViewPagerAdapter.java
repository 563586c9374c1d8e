/*
 * Backs a support-library pager with a list of ABaseFragment instances, given at construction or
 * appended later, and serves them by position.
 */
package com.pellavio.common.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pellavio.common.base.fragment.ABaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<ABaseFragment> mListFragment = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, ABaseFragment... ABaseFragments) {
        super(fm);
        mListFragment.addAll(Arrays.asList(ABaseFragments));
    }

    @Override
    public Fragment getItem(int position) {
        // Yields null for -1 or for any position at or beyond the list size instead of looking it
        // up.
        return position != -1 && mListFragment.size() > position ? mListFragment.get(position) : null;
    }

    @Override
    public int getCount() {
        return mListFragment.size();
    }

    public void addFragment(ABaseFragment baseFragment) {
        // Appends at the end, so the new fragment's position equals the previous getCount value.
        mListFragment.add(baseFragment);
    }
}
