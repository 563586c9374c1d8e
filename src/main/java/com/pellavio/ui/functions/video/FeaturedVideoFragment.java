/*
 * Lists videos loaded with source "featured" and has its VideoPresenter refresh each time its tab
 * becomes visible.
 */
package com.pellavio.ui.functions.video;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class FeaturedVideoFragment extends BaseFragment<VideoPresenter> {

    @Override
    @NonNull
    public VideoPresenter createViewPresenter() {
        return new VideoPresenter(getActivity(), "featured");
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        viewPresenter.refresh();
    }
}
