/*
 * Fragment pager adapter over the fragments given at construction. getItemPosition always answers
 * POSITION_NONE and saveState returns null. So each notifyDataSetChanged, including the one in
 * reset, makes the pager drop and rebuild its pages, and this adapter keeps no saved state across
 * recreation.
 */
package com.pellavio.deliverynow.common.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> mListFragment = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm,BaseFragment... listFragment) {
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

    @Override
    public int getItemPosition(Object object) {
       // Reports every current page as gone, so all pages are rebuilt on each data-set change.
       return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void reset() {
        // An already empty list is left alone and no notification is sent.
        if(!ValidUtil.isListEmpty(mListFragment)){
            mListFragment.clear();
            try {
                // Any exception thrown during the refresh is printed and ignored, so reset itself
                // does not throw from here.
                notifyDataSetChanged();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    public ArrayList<BaseFragment> getListFragment() {
        return mListFragment;
    }
}
