/*
 * Deprecated recycler-view row that shows one incoming order in a header view. initView looks the
 * header view up by id, and renderData passes each item's Order to it, so initView has to run
 * before renderData.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.deliverynow.views.HeaderOrderComingView;

@Deprecated
public class OrderComingHolder extends BaseRvViewHolder<BaseRvViewModel<Order>, BaseViewListener, BaseRvViewHolderFactory> {

    /**
     * Set only in initView, and renderData dereferences it, so it is null until initView has run.
     */
    public HeaderOrderComingView headerOrderComingView;

    public OrderComingHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    @Override
    protected void initView() {
        headerOrderComingView = (HeaderOrderComingView) findViewById(R.id.header_order_coming_view);
    }

    @Override
    protected void renderData(@NonNull BaseRvViewModel<Order> item, int position) {
        // There is no null check here: whatever getData returns goes straight to the header view.
        Order order = item.getData();
        headerOrderComingView.setOrderComing(order);
    }
}
