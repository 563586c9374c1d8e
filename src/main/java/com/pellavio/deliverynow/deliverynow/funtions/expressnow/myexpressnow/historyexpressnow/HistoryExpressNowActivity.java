/*
 * Screen with swipe-back finishing, a fixed screen name and a title read from the express-history
 * string resource.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.support.annotation.NonNull;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.utils.FUtils;

public class HistoryExpressNowActivity extends BaseCommonActivity<HistoryExpressNowPresenter> {


    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "History ExpressNow Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        // The title is looked up from resources on each call, so it follows the current locale.
        return FUtils.getString(R.string.dn_txt_express_history);
    }

    @NonNull
    @Override
    public HistoryExpressNowPresenter createViewPresenter() {
        return null;
    }


}
