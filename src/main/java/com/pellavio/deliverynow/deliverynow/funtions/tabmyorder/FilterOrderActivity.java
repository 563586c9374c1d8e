/*
 * Shows a single switch that sets, per logged-in user, whether cancelled orders are shown, with
 * the setting kept in DNGlobalData. initUI reads the stored flag into isShowOrderCancel and the
 * switch. Each click then flips the stored value directly. On back, the stored value is compared
 * with the value read at start, and if they differ a result with code 113 and a true boolean extra
 * is set before the base back handling runs.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;

public class FilterOrderActivity extends BaseCommonActivity<BaseHFCommonPresenter> {

    public static final String FILTER_ORDER = "filter_order";

    /**
     * These three fields are written in the presenter's initUI and read later by the click handler
     * and handleBackPressed, so initUI must run before either of them.
     */
    SwitchCompat switchCompat;
    String userId;
    boolean isShowOrderCancel = false;

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "Filter Order Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.dn_txt_filter_order_display);
    }

    @NonNull
    @Override
    public BaseHFCommonPresenter createViewPresenter() {
        return new BaseHFCommonPresenter(this) {

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(R.layout.appbar_layout, (view) -> initActivityHeaderUI(view));
            }

            @Override
            protected BaseViewPresenter createMainViewPresenter() {
                return new BaseViewPresenter(getActivity()) {
                    @Override
                    protected int layoutId() {
                        return R.layout.dn_activity_filter_order;
                    }

                    @Override
                    protected void initUI(View rootView) {
                        switchCompat = (SwitchCompat) findViewById(rootView, R.id.switch_compat);
                        // With no logged-in user, userId becomes an empty string, and that same id
                        // is used for every read and write of the flag on this screen.
                        userId = UserManager.getInstance().getLoginUser() != null ? UserManager.getInstance().getLoginUser().getId() : "";
                        // isShowOrderCancel keeps the value from when the screen opened and is
                        // never changed by clicks, which lets handleBackPressed detect a net
                        // change.
                        isShowOrderCancel = DNGlobalData.getInstance().isShowOrderCancel(userId);
                        switchCompat.setChecked(isShowOrderCancel);
                    }

                    @Override
                    public void initData() {

                    }

                    @Override
                    protected void initEvents() {
                        switchCompat.setOnClickListener(v -> {
                            // The click reads the stored value instead of the switch's own state,
                            // writes the opposite, and sets the switch to match. This keeps the
                            // switch in line with what was stored.
                            boolean isShow = DNGlobalData.getInstance().isShowOrderCancel(userId);
                            DNGlobalData.getInstance().setShowOrderCancel(!isShow, userId);
                            switchCompat.setChecked(!isShow);
                        });
                    }
                };
            }
        };
    }

    @Override
    public boolean handleBackPressed() {
        // An even number of clicks returns to the starting value, so no result is set. For
        // example: start false, click gives true, click again gives false, the values are equal
        // and the result is skipped.
        if (isShowOrderCancel != DNGlobalData.getInstance().isShowOrderCancel(userId)) {
            Intent intent = new Intent();
            intent.putExtra(Constants.EXTRA_BOOLEAN, true);
            setResult(113, intent);
        }
        return super.handleBackPressed();
    }
}
