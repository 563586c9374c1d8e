/*
 * Screen that hosts the coupon-purchase flow. It builds a BuyCouponPresenter from the Program
 * passed in the launch intent, adds the app-bar header and registers itself as the presenter's
 * callback listener. Both callbacks have empty bodies, so the presenter's load and finish
 * notifications change nothing here.
 */
package com.pellavio.ui.functions.ecoupon.buycoupon;

import android.support.annotation.NonNull;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.constants.Constants;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Program;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class BuyCouponActivity extends BaseActivity<BuyCouponPresenter> implements OnDIPCallbackListener<Order> {

    @Override
    protected String getScreenName() {
        return "BuyECouponScreen";
    }

    @Override
    protected String getActivityTitle() {
        return FUtils.getString(UIUtil.isIndoServer() ? R.string.txt_buy_e_coupon2 : R.string.txt_buy_e_coupon);
    }

    @Override
    @NonNull
    public BuyCouponPresenter createViewPresenter() {
        // The program stays null when there is no intent or no such extra, and the presenter then
        // receives null.
        Program program = null;
        if (getIntent() != null) {
            program = (Program) getIntent().getSerializableExtra(Constants.EXTRA_PROGRAM_OBJECT);
        }
        BuyCouponPresenter detailPresenter = new BuyCouponPresenter(this, program) {
            @Override
            protected void addHeaderFooter() {
                // The super call comes first, so the presenter's own headers and footers are added
                // before the app bar. initActivityHeaderUI then sets up the inflated view.
                super.addHeaderFooter();
                addHeaderView(com.pellavio.payment.R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }
        };
        // After registration, load-success and finish notifications arrive at the two empty
        // methods below.
        detailPresenter.setDipCallbackListener(this);

        return detailPresenter;
    }

    @Override
    public void onLoadDataSuccess(Order object) {
    }

    @Override
    public void onFinishView() {
    }

}
