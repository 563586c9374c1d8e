/*
 * Hosts a UserPlaceSavedPresenter, refreshing it each time this tab becomes visible and passing
 * activity results down to it.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class PlaceSavedFragment extends BaseFragment<UserPlaceSavedPresenter> {

    @NonNull
    @Override
    public UserPlaceSavedPresenter createViewPresenter() {
        return new UserPlaceSavedPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // The no-argument refresh forces a reload of whichever sub-tab was last active, even if it
        // is the one already shown.
        viewPresenter.refresh();
        setIsFirstClicked(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
