/*
 * Lets the current user turn the display of cancelled orders in the order history on or off, and
 * tells the caller whether that setting changed. setUpData reads the stored flag from GlobalData
 * for the user's id and keeps a copy. The switch's click handler writes the flag straight back to
 * GlobalData. handleBackPressed compares the stored flag with that copy to decide whether to
 * report a result. The inner presenter inflates a layout with a single switch and sets the switch
 * from the stored flag when its initData runs.
 */
package com.pellavio.ui.functions.mainscreen.orderhistory;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.GlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

public class OrderHistorySettingFilterActivity extends BaseActivity<OrderHistorySettingFilterActivity.OrderHistorySettingPresenter> {
    /**
     * Copy of the stored flag taken in setUpData and never updated afterwards, so
     * handleBackPressed can tell whether the user changed anything on this screen.
     */
    private boolean isShowOrderCancel = false;
    private String userId;

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_filter_order_display);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Falls back to an empty id when nobody is logged in, so the flag is still read and
        // written, under that id.
        userId = UserManager.getInstance().getLoginUser() != null ? UserManager.getInstance().getLoginUser().getId() : "";
        isShowOrderCancel = GlobalData.getInstance().isShowOrderCancel(userId);
    }

    @Override
    public boolean handleBackPressed() {
        // RESULT_OK is set only when the stored flag now differs from the copy. Toggling twice,
        // for example true to false to true, leaves them equal, so no result is set and the caller
        // gets Android's default RESULT_CANCELED.
        if (isShowOrderCancel != GlobalData.getInstance().isShowOrderCancel(userId)) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        }
        return super.handleBackPressed();
    }

    @NonNull
    @Override
    public OrderHistorySettingPresenter createViewPresenter() {
        return new OrderHistorySettingPresenter(this);
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    public class OrderHistorySettingPresenter extends BaseActivity.BaseActivityPresenter {

        private SwitchCompat switchMakeDefault;

        public OrderHistorySettingPresenter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void refresh() {
            initData();
        }

        @Override
        protected BaseViewPresenter createMainViewPresenter() {
            return new BaseViewPresenter(getActivity()) {
                @Override
                protected int layoutId() {
                    return R.layout.main_screen_order_history_setting_layout;
                }

                @Override
                protected void initUI(View view) {
                    switchMakeDefault = (SwitchCompat) findViewById(view, R.id.switch_make_default);
                    // Reads the stored flag rather than the switch's own state, writes its inverse
                    // and then forces the switch to match, so GlobalData stays the single source
                    // for the displayed value.
                    switchMakeDefault.setOnClickListener(v -> {
                        boolean isShow = GlobalData.getInstance().isShowOrderCancel(userId);
                        GlobalData.getInstance().setShowOrderCancel(!isShow, userId);
                        switchMakeDefault.setChecked(!isShow);
                    });
                }

                @Override
                protected void initEvents() {

                }

                @Override
                public void initData() {
                    // Sets the switch from the stored value when the view is first populated.
                    switchMakeDefault.setChecked(GlobalData.getInstance().isShowOrderCancel(userId));
                }
            };
        }
    }
}
