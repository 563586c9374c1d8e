package com.pellavio.ui.functions.userprofile.accountsetting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.functions.userprofile.accountsetting.contactinfo.activity.ContactInfoScreen;

/**
 * Account settings of the signed-in user: change password, contact info and the login sessions.
 * The rows are the ViewPT view, which the settings menu also embeds.
 */
public class MainProfileActivity extends BaseCompatActivity {

    private ViewPT viewPT;

    @Override
    protected int layoutId() {
        return com.pellavio.id.activity.R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(com.pellavio.id.activity.R.string.TEXT_APP_SETTING);
        viewPT = new ViewPT(this);
        FrameLayout content = (FrameLayout) findViewById(com.pellavio.tablenow.R.id.content);
        if (content != null) {
            content.addView(viewPT.createView());
        }
        viewPT.initData();
    }

    @Override
    protected void setUpData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPT != null) {
            viewPT.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getScreenName() {
        return "Account Setting";
    }

    /**
     * The account setting rows. Every row needs a signed-in user and asks for sign-in otherwise.
     */
    public static class ViewPT extends BaseViewPresenter implements View.OnClickListener {

        public ViewPT(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.dn_fragment_account_setting;
        }

        @Override
        protected void initUI(View viewRoot) {
            viewRoot.findViewById(R.id.btn_change_password).setOnClickListener(this);
            viewRoot.findViewById(R.id.btn_view_info_contact).setOnClickListener(this);
            viewRoot.findViewById(R.id.btnSessionManager).setOnClickListener(this);
        }

        @Override
        protected void initEvents() {
        }

        /**
         * Nothing on these rows depends on app events; kept for the screens that forward them.
         */
        public void onFoodyEvent(FoodyEvent ev) {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (!DNFoodyAction.checkLogin(getActivity())) {
                return;
            }
            if (id == R.id.btn_change_password) {
                DNFoodyAction.openChangePassword(getActivity());
            } else if (id == R.id.btn_view_info_contact) {
                getActivity().startActivity(new Intent(getActivity(), ContactInfoScreen.class));
            } else if (id == R.id.btnSessionManager) {
                LoginUtils.openSessionManager(getActivity());
            }
        }
    }
}
