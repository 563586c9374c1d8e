/*
 * Shows the same all-saved list as a tab fragment, with an AllSavedPresenter created on the host
 * activity. newInstance attaches an empty argument bundle, and each time the tab becomes visible
 * the list is refreshed if the presenter exists.
 */
package com.pellavio.ui.functions.mainscreen.saved.allsaved;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class AllSavedFragment extends BaseFragment<AllSavedPresenter> {

    @NonNull
    @Override
    public AllSavedPresenter createViewPresenter() {
        return new AllSavedPresenter(getActivity());
    }

    public static AllSavedFragment newInstance() {
        Bundle args = new Bundle();
        AllSavedFragment fragment = new AllSavedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        if (viewPresenter != null) {
            viewPresenter.refresh();
            setIsFirstClicked(true);
        }
    }
}
