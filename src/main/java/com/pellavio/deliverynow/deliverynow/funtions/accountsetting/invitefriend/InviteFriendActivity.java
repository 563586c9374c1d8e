/*
 * Screen for inviting friends. It sets a fixed screen name and a localized title, and builds an
 * InviteFriendPrensenter whose header step adds the app bar layout and passes that header view to
 * initActivityHeaderUI.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting.invitefriend;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;

public class InviteFriendActivity extends BaseCommonActivity {

    @Override
    protected String getScreenName() {
        return "Invite Friend Screen";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.dn_txt_invite_friends);
    }
    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // The anonymous subclass plugs the activity's own header setup into the presenter's
        // addHeaderFooter step, so the presenter needs no knowledge of this activity.
        return new InviteFriendPrensenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout,view->initActivityHeaderUI(view));
            }
        };
    }
}
