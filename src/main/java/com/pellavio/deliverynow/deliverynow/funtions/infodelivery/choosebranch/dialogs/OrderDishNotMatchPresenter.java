/*
 * Drives the dialog's list from a dish list given at construction instead of from a data load.
 * initData turns each OrderDish into an OrderDishNotMatch row and adds the rows to the list.
 * Refresh is switched off, and the response and item-click hooks do nothing. The list shows one
 * column without dividers on a rounded white background.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.dialogs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDishNotMatchPresenter extends BaseHFLVRefreshPresenter<DNBaseResponse, OrderDishNotMatchHolderFactory, BaseDataInteractor<DNBaseResponse>> {

    private ArrayList<OrderDish> orderDishes;

    public OrderDishNotMatchPresenter(FragmentActivity activity, ArrayList<OrderDish> orderDishes) {
        super(activity);
        this.orderDishes = orderDishes;
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);
        setBackgroundResource(R.drawable.dn_bg_white_border_radius_3);
    }

    @Override
    public boolean getEnabledRefresh() {
        // Refresh is off because the rows come from a fixed list and there is no request to
        // repeat.
        return false;
    }

    @NonNull
    @Override
    protected OrderDishNotMatchHolderFactory createHolderFactory() {
        return new OrderDishNotMatchHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // A null decoration means rows are drawn without dividers.
        return null;
    }

    /**
     * This presenter issues no request, so there is no response to handle.
     */
    @Override
    protected void handleSuccessDataReceived(DNBaseResponse response) {

    }

    @Override
    public void onItemClicked(View v, int position, Object data) {

    }

    @Override
    public void initData() {
        // When the list is empty nothing is added and the list stays blank.
        if (!ValidUtil.isListEmpty(orderDishes)) {
            // The cast is needed because transformList passes each element to the lambda untyped.
            List<OrderDishNotMatch> orderDishNotMatches = TransformUtil.transformList(orderDishes, t -> new OrderDishNotMatch((OrderDish) t));
            addAllData(orderDishNotMatches);
            // The presenter is notified after the rows are added so the list redraws with them.
            getViewDataPresenter().notifyDataSetChanged();
        }
    }
}
