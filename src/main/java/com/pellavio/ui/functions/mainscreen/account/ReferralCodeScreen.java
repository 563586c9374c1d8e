/*
 * Activity with two tappable rows: one opens a dialog for entering a promo or gift code, the other
 * opens the invite-code screen after a login check passes. An anonymous BaseViewPresenter sets the
 * layout and title, finds both rows in initUI and then registers the activity as their click
 * listener in initEvents, so every tap lands in this class's onClick.
 */
package com.pellavio.ui.functions.mainscreen.account;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.pomocode.AddPromoGiftCodeDiaglog;
import com.pellavio.ui.views.MoreItem;
import com.pellavio.utils.FUtils;

public class ReferralCodeScreen extends BaseActivity implements AddPromoGiftCodeDiaglog.IAddPromoGiftCodeDiaglog {

    private MoreItem llReferral;
    private View llAdd;

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // The presenter is anonymous so it can assign the activity's row fields directly;
        // initEvents uses the fields that initUI assigns, so it relies on initUI having run first.
        return new BaseViewPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();

            }

            @Override
            public void initData() {
                setTitle(FUtils.getString(R.string.referral_code));
            }

            @Override
            protected int layoutId() {
                return R.layout.referral_code_layout;
            }

            @Override
            protected void initUI(View decorView) {
                llReferral = (MoreItem) decorView.findViewById(R.id.llReferral);
                llAdd = decorView.findViewById(R.id.llAdd);
                initActivityHeaderUI(decorView);
            }

            @Override
            protected void initEvents() {
                llAdd.setOnClickListener(ReferralCodeScreen.this);
                llReferral.setOnClickListener(ReferralCodeScreen.this);
            }

        };
    }

    @Override
    public void onClick(View v) {
        if (v == llAdd) {
            QuickDialogs.showAddPromoGiftCodeDiaglog(ReferralCodeScreen.this, this);
        } else if (llReferral == v) {
            // The invite screen opens only when checkLogin returns true; the register_event action
            // name is passed along with the check.
            if (FoodyAction.checkLogin(ReferralCodeScreen.this, ActionLoginRequired.register_event.name()))
                FoodyAction.openInviteCodeScreen(ReferralCodeScreen.this);

        }
        // The base handler still runs for every tap, including taps on the two rows handled above.
        super.onClick(v);
    }

    @Override
    protected String getScreenName() {
        return ReferralCodeScreen.class.getSimpleName();
    }

    @Override
    public void onAddPromoGift(boolean back) {

    }
}
