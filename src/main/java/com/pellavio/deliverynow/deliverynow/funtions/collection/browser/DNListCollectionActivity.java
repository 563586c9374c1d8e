/*
 * Hosts the collection grid: the activity supplies a screen name and the title string, and all
 * loading and display come from the presenter it creates here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class DNListCollectionActivity extends BaseCommonActivity<ListCollectionViewPresenter> {

    @Override
    protected String getScreenName() {
        return "ListCollectionScreen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_collections);
    }

    @NonNull
    @Override
    public ListCollectionViewPresenter createViewPresenter() {
        return new ListCollectionViewPresenter(this) {

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The app bar becomes a list header after the base headers and footers, and the
                // callback hands its inflated view to initActivityHeaderUI.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

}
