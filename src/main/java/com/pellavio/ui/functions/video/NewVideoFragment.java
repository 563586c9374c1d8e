/*
 * Lists videos loaded with source "new" and has its VideoPresenter refresh whenever its tab
 * becomes visible, after the base tab handling runs.
 */
package com.pellavio.ui.functions.video;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class NewVideoFragment extends BaseFragment<VideoPresenter> {
    @Override
    @NonNull
    public VideoPresenter createViewPresenter() {
        return new VideoPresenter(getActivity(), "new");
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        viewPresenter.refresh();
    }
}
