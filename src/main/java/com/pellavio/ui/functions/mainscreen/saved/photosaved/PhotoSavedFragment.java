/*
 * Hosts the saved-photos tab with a UserPhotoSavedPresenter, and refreshes that presenter each
 * time the tab becomes visible.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class PhotoSavedFragment extends BaseFragment<UserPhotoSavedPresenter> {
    @NonNull
    @Override
    public UserPhotoSavedPresenter createViewPresenter() {
        return new UserPhotoSavedPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        viewPresenter.refresh();
        setIsFirstClicked(true);
    }
}
