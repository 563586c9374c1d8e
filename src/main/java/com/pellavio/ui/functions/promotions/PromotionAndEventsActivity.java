/*
 * Shows the promotions list as a full screen with its own app bar. The presenter is an anonymous
 * subclass whose addHeaderFooter adds the app bar layout as the list header. It also puts the
 * current city's name in the action bar subtitle. The base class reads the screen name and the
 * title from the two overrides.
 */
package com.pellavio.ui.functions.promotions;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class PromotionAndEventsActivity extends BaseActivity<PromotionAndEventsPresenter> {

    @Override
    protected String getScreenName() {
        return "Promotion And Events Screen";
    }

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.MICROSITE_BOOKING_TITLE);
    }

    @NonNull
    @Override
    public PromotionAndEventsPresenter createViewPresenter() {
        // This override replaces the presenter's own addHeaderFooter and does not call it, so the
        // sort header is never added here. Its views stay null, which the null checks in
        // handleSuccessDataReceived allow for.
        return new PromotionAndEventsPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout,
                        headerView -> PromotionAndEventsActivity.this.initActivityHeaderUI(headerView));
                City city = GlobalData.getInstance().getCurrentCity();
                // The subtitle is set only when a city has been chosen and the activity has an
                // action bar; otherwise the bar keeps its previous subtitle.
                if (city != null && getSupportActionBar() != null) {
                    getSupportActionBar().setSubtitle(city.getName());
                }
            }
        };
    }

}
