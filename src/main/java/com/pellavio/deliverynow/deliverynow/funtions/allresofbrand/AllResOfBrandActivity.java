/*
 * Shows every restaurant of one brand in one city. The brand and city IDs are read from the launch
 * intent and passed to the presenter, which loads the list and reports back through two callbacks.
 * A row tap opens that restaurant's menu and logs an analytics event, and the first loaded
 * restaurant supplies the brand name used as the screen title.
 */
package com.pellavio.deliverynow.deliverynow.funtions.allresofbrand;

import android.support.annotation.NonNull;
import android.util.Log;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.deliverynow.FTrackingConstants;
import com.pellavio.utils.FLog;

public class AllResOfBrandActivity extends BaseCommonActivity<AllResOfBrandPresenter> implements OnItemClickListener<ResDelivery> {
    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "All Res Of Brand Screen";
    }


    @NonNull
    @Override
    public AllResOfBrandPresenter createViewPresenter() {
        // Both IDs stay null when there is no intent, and they are passed to the presenter
        // unchanged.
        String brandId = null;
        String cityId = null;
        if (getIntent() != null) {
            brandId = getIntent().getStringExtra(Constants.EXTRA_BRAND_ID);
            cityId = getIntent().getStringExtra(Constants.EXTRA_CITY_ID);
        }
        return new AllResOfBrandPresenter(this, brandId, cityId, this, dipCallbackListener) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // Adds the app bar layout as a list header after the presenter's own headers and
                // footers, and hands its view to initActivityHeaderUI.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
    }

    @Override
    public void onItemClick(ResDelivery data, int position) {
        DNFoodyAction.openMenuDeliveryNow(this, data);

        // The menu has already been opened by this point; any exception from the analytics call is
        // logged and swallowed, so it cannot interrupt the tap.
        try {
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                    FTrackingConstants.getDeliveryBranchScreenName(),
                    "ViewBranchOrder",
                    data.getName(),
                    false);
        } catch (Exception e) {
            FLog.e(Log.getStackTraceString(e));
        }
    }

    protected OnDIPCallbackListener<ResDelivery> dipCallbackListener = new OnDIPCallbackListener<ResDelivery>() {
        @Override
        public void onLoadDataSuccess(ResDelivery resDelivery) {
            // Receives the first restaurant after the presenter's sort, and its brand name becomes
            // the title.
            String title = resDelivery.getBrandName();
            setTitle(title);
        }

        @Override
        public void onFinishView() {

        }
    };
}
