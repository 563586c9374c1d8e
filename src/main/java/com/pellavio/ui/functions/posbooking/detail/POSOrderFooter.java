/*
 * Renders the footer row of an order detail list: the order's base price, its final price, and two
 * lists of discount and fee lines. initView caches the views, and renderData fills them from the
 * Order inside the footer model. Each bind builds two fresh FeeView presenters from the holder
 * factory's activity and swaps their views into the discount and fee containers.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.detail.feeview.FeeView;
import com.pellavio.ui.functions.posbooking.model.Order;

public class POSOrderFooter extends BaseRvViewHolder<OrderDetailFooterModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView tvOrderValue;
    private LinearLayout llDiscount;
    private LinearLayout llFee;
    private LinearLayout ll_groupOrderGroup;
    private TextView tvTotalValue;

    public POSOrderFooter(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        tvOrderValue = (TextView) findViewById(R.id.tvOrderValue);
        llDiscount = (LinearLayout) findViewById(R.id.ll_discount);
        llFee = (LinearLayout) findViewById(R.id.ll_fee);
        ll_groupOrderGroup=(LinearLayout)findViewById(R.id.ll_groupOrderGroup);
        tvTotalValue = (TextView) findViewById(R.id.tvTotalValue);
    }

    @Override
    protected void renderData(@NonNull OrderDetailFooterModel orderDetailHeaderModel, int position) {
        Order data = orderDetailHeaderModel.getData();

        Price orderValue = data.getOrderValue();
        // A null price leaves the text view showing whatever it already held, because the view is
        // not cleared.
        if (orderValue != null) {
            tvOrderValue.setText(orderValue.getStrPrice());
        }

        Price finalValue = data.getFinalValue();
        if (finalValue != null) {
            tvTotalValue.setText(finalValue.getStrPrice());
        }

        // Every bind adds a new FeeView view, so clearing first keeps rebinding the same holder
        // from stacking duplicate discount lists.
        llDiscount.removeAllViews();
        FragmentActivity activity = getViewFactory().getActivity();
        // The true flag gives each discount value a gray background. The fee list below passes
        // false, which gives a transparent one.
        FeeView feeView = new FeeView(activity, data.getDiscounts(), true);
        // FeeView.initData is empty; its rows are added in initUI.
        feeView.initData();
        llDiscount.addView(feeView.createView());

        // This clear is needed for the same reason as the discount container, so fee rows do not
        // pile up across binds.
        llFee.removeAllViews();
        FeeView feeView1 = new FeeView(activity, data.getFees(), false);
        feeView1.initData();
        llFee.addView(feeView1.createView());
    }
}
