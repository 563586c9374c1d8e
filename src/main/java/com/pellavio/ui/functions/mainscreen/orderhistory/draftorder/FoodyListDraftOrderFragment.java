/*
 * Fragment that creates a FoodyListDraftOrderPresenter bound to its host activity, and passes
 * tab-visible notifications straight to the base class.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory.draftorder;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseFragment;

public class FoodyListDraftOrderFragment extends BaseFragment<FoodyListDraftOrderPresenter> {

    @Override
    @NonNull
    public FoodyListDraftOrderPresenter createViewPresenter() {
        return new FoodyListDraftOrderPresenter(getActivity());
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
    }
}
