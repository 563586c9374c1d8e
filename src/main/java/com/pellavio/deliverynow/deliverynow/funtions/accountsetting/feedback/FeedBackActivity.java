/*
 * Hosts the feedback screen: it supplies the screen name, title and send menu, builds a
 * FeedBackPresenter whose header is the app bar layout set up by this activity, and forwards taps
 * on the send item to the presenter.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.feedback;

import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;

public class FeedBackActivity extends BaseCommonActivity<FeedBackPresenter> {

    @Override
    protected String getScreenName() {
        return "Feed Back Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.dn_txt_feed_back);
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_send;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if(id == R.id.item_menu_send){
            viewPresenter.sendFeedback();
        }
        // The superclass still runs for every item, send included, so its own menu handling
        // happens after the request starts.
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public FeedBackPresenter createViewPresenter() {
        // The anonymous subclass lets the presenter's header hook reach initActivityHeaderUI on
        // this activity.
        return new FeedBackPresenter(this){
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout, view -> {
                    initActivityHeaderUI(view);
                });
            }
        };
    }
}
