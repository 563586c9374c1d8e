/*
 * Hosts the help menu screen, which supports swipe-back closing. It builds its HelpPresenter as an
 * anonymous subclass that adds a gray background and an app-bar header.
 */
package com.pellavio.deliverynow.deliverynow.funtions.help;

import android.support.annotation.NonNull;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class HelpActivity extends BaseCommonActivity<HelpPresenter> implements View.OnClickListener{

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Help Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_now_help);
    }

    @NonNull
    @Override
    public HelpPresenter createViewPresenter() {
        // Each override calls super first so the base setup runs before the background colour and
        // the header view are added.
        return new HelpPresenter(this) {
            @Override
            public void initUI(View view) {
                super.initUI(view);
                setBackgroundColor(FUtils.getColor(R.color.gray_dddddd));
            }

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The inflated app-bar view goes to initActivityHeaderUI, which sets up the
                // activity header from that view.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }
}
