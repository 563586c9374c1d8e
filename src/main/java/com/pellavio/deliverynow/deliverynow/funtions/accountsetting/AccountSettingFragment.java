/*
 * Shows the account settings screen and routes taps on its three buttons to the change-password,
 * contact-info and session-manager screens, each opened only after a login check on the host
 * activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.os.Bundle;
import android.view.View;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.login.LoginUtils;

public class AccountSettingFragment extends BaseFragment implements View.OnClickListener {
    public static AccountSettingFragment newInstance(){
        Bundle bundle=new Bundle();
        AccountSettingFragment f=new AccountSettingFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_account_setting;
    }

    @Override
    protected void setUpUI(Bundle savedInstance) {
        findViewId(R.id.btn_change_password).setOnClickListener(this);
        findViewId(R.id.btn_view_info_contact).setOnClickListener(this);
        findViewId(R.id.btnSessionManager).setOnClickListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // The fragment itself is the listener for all three buttons, so the view id picks the
        // action. Each branch first calls DNFoodyAction.checkLogin and opens its screen only when
        // that returns true. Any other id does nothing.
        int id = v.getId();
        if (id == R.id.btn_change_password) {
            if (DNFoodyAction.checkLogin(getActivity())) {
                DNFoodyAction.openChangePassword(getActivity());
            }
        } else if (id == R.id.btn_view_info_contact) {
            if (DNFoodyAction.checkLogin(getActivity())) {
                DNFoodyAction.openUpdateAccount(getActivity());
            }
        } else if (id == R.id.btnSessionManager) {
            if (DNFoodyAction.checkLogin(getActivity())) {
                LoginUtils.openSessionManager(getActivity());
            }
        }
    }
}
