/*
 * Shows the favourites screen. It supplies the screen name and title and builds a
 * ListMyFavPresenter. That presenter's header setup adds the app bar layout after whatever the
 * default header and footer setup adds.
 */
package com.pellavio.deliverynow.deliverynow.funtions.favourite;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;

public class ListMyFavActivity extends BaseCommonActivity<ListMyFavPresenter> {

    @Override
    protected String getScreenName() {
        return "MyFavouriteScreen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return getString(R.string.txt_my_fav);
    }

    @NonNull
    @Override
    public ListMyFavPresenter createViewPresenter() {
        return new ListMyFavPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                // super is called first, so the app bar header is added after the presenter's own
                // header and footer setup.
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

}
