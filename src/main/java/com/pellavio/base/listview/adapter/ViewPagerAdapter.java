/*
 * Pager adapter over a list of fragments that can be swapped as a whole. getItemPosition returns
 * POSITION_NONE for fragments no longer in the list. After setListFragment notifies, the pager
 * therefore drops those pages and rebuilds.
 */
package com.pellavio.base.listview.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellavio.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> mListFragment = new ArrayList<BaseFragment>();

    public ViewPagerAdapter(FragmentManager fm, BaseFragment... listFragment) {
        super(fm);
        this.mListFragment.addAll(Arrays.asList(listFragment));
    }

    @Override
    public BaseFragment getItem(int position) {
        BaseFragment fragment = null;

        // Out-of-range or -1 positions yield null rather than throwing.
        if (position != -1 && this.mListFragment.size() > position) {
            fragment = mListFragment.get(position);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return this.mListFragment.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = this.mListFragment.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    public void setListFragment(BaseFragment... listFragment) {
        // Clearing before adding replaces the whole set, and notifyDataSetChanged makes the pager
        // query getItemPosition again.
        this.mListFragment.clear();
        this.mListFragment.addAll(Arrays.asList(listFragment));
        notifyDataSetChanged();
    }
}
