/*
 * Shows an order's fees and discounts as a single-column list on a white background, with nested
 * scrolling turned off. showListOrderFeeAndDiscount rebuilds the list on each call: it clears the
 * data, wraps each Fee in a discount or fee view model, and refreshes the list. The holder factory
 * builds the row holders and gives fee rows the click listener. The pickup flag is stored for
 * callers but does not change which rows are produced.
 */
package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.refactor.listorderfee;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Fee;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ListOrderFeePresenter extends BaseCommonListViewPresenter<ListOrderFeeViewHolderFactory> {
    protected ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener;
    private boolean isPickupMode;

    public ListOrderFeePresenter(FragmentActivity activity, View linesignin, ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener) {
        super(activity, linesignin);
        this.onClickItemFeeListener = onClickItemFeeListener;
    }

    public ListOrderFeePresenter(FragmentActivity activity, View linesignin) {
        super(activity, linesignin);
    }

    @Override
    public void initUI(View rootview) {
        super.initUI(rootview);
        setBackgroundResource(R.color.white);
        setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected ListOrderFeeViewHolderFactory createHolderFactory() {
        // The factory captures the listener held at this moment, so a listener passed to
        // setOnClickItemFeeListener later reaches the rows only if the factory is built after that
        // call.
        return new ListOrderFeeViewHolderFactory(getActivity(), onClickItemFeeListener);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View viewRoot, int pos, @Nullable Object item) {

    }

    @Override
    public void initData() {

    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider_transparent);
    }

    public void setOnClickItemFeeListener(ItemFeeViewHolder.OnClickItemFeeListener onClickItemFeeListener) {
        this.onClickItemFeeListener = onClickItemFeeListener;
    }


    public void showListOrderFeeAndDiscount(ArrayList<Fee> feeObs) {
        // Clearing first makes each call a full replacement; a null or empty list leaves the list
        // empty after the refresh below.
        getData().clear();
        if (!ValidUtil.isListEmpty(feeObs)) {
            for (Fee feeOb : feeObs) {
                // Coupon and payment discounts become discount rows; every other fee, shipping
                // included and in either pickup state, becomes a fee row.
                if (feeOb.isDiscountCoupon() || feeOb.isDiscountPayment()) {
                    ItemDiscountViewModel itemDiscount = new ItemDiscountViewModel(feeOb);
                    addData(itemDiscount);
                } else {
                    if (feeOb.isShipFee() && !isPickupMode()) {
                        ItemFeeViewModel itemFee = new ItemFeeViewModel(feeOb);
                        addData(itemFee);
                    } else {
                        ItemFeeViewModel itemFee = new ItemFeeViewModel(feeOb);
                        addData(itemFee);
                    }
                }
            }
        }

        // Runs even when nothing was added, so an emptied list is still redrawn.
        notifyDataSetChanged();
    }

    public boolean isPickupMode() {
        return isPickupMode;
    }

    public void setPickupMode(boolean pickupMode) {
        isPickupMode = pickupMode;
    }
}
