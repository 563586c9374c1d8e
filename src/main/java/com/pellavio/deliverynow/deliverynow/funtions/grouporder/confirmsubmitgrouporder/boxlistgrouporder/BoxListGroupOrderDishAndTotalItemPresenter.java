/*
 * Shows a white box summarising a group order: a total line with item and user counts, the
 * estimated price, and the dish list, which a nested ListConfirmOrderDishPresenter renders inside
 * this box's layout. initUI must run before setListOrderDish, since that method writes to views
 * and to the nested presenter without null checks; the other forwarding methods skip silently
 * until the nested presenter exists. Taps on the view-more button go to the registered
 * OnClickListOrderDishListener, filtered through a DoubleTouchPrevent.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.confirmsubmitgrouporder.boxlistgrouporder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.ListConfirmOrderDishPresenter;
import com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder.OnClickListOrderDishListener;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

import lt.talnetor.spanner.Span;
import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class BoxListGroupOrderDishAndTotalItemPresenter extends BaseViewPresenter {
    private View btnViewMoreOrderDishItem;
    private ListConfirmOrderDishPresenter listConfirmOrderDishPresenter;
    private OnClickListOrderDishListener onClickListOrderDishListener;
    private TextView txtEstimatePrice;
    private TextView txtTotalItem;
    /**
     * Built with 1000; a tap is forwarded only when its check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public BoxListGroupOrderDishAndTotalItemPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    protected int layoutId() {
        return R.layout.dn_box_list_order_dish_and_total_item;
    }

    protected void initUI(View contentView) {
        this.btnViewMoreOrderDishItem = findViewById(R.id.btn_view_more_order_dish_item);
        this.txtTotalItem = (TextView) findViewById(R.id.txt_total_item);
        this.txtEstimatePrice = (TextView) findViewById(R.id.txt_estimate_price);
        // Given this box's content view as its root, so the override below looks up rv_order_dish
        // inside this box.
        this.listConfirmOrderDishPresenter = new ListConfirmOrderDishPresenter(getActivity(), contentView) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(getViewRoot(), R.id.rv_order_dish);
            }
        };
        this.listConfirmOrderDishPresenter.createView();
    }

    protected void initEvents() {
        this.btnViewMoreOrderDishItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is read at click time, so one set after initEvents still receives
                // taps; with none set, the tap is dropped.
                if (BoxListGroupOrderDishAndTotalItemPresenter.this.doubleTouchPrevent.check() && BoxListGroupOrderDishAndTotalItemPresenter.this.onClickListOrderDishListener != null) {
                    BoxListGroupOrderDishAndTotalItemPresenter.this.onClickListOrderDishListener.onClickListOrderDish();
                }
            }
        });
    }

    public void initData() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Null when initUI never ran, so the nested presenter is only destroyed if it was created.
        if (this.listConfirmOrderDishPresenter != null) {
            this.listConfirmOrderDishPresenter.destroy();
        }
    }

    public void setListOrderDish(@NonNull GroupOrder order) {
        // Counts quantities, not entries, while users are the entries of getAllUserOrder; for
        // example, dishes with quantities 2 and 3 ordered by 2 users give totalItem 5 and
        // totalUser 2.
        int totalItem = countTotalItem(order.getAllListOrderDish());
        int totalUser = order.getAllUserOrder().size();
        String first = FUtils.getString(R.string.dn_txt_total);
        String item = FUtils.getQuantityString(R.plurals.dn_text_item, totalItem);
        String user = FUtils.getQuantityString(R.plurals.dn_txt_user, totalUser);
        // For that example it builds the total label, then 5 in bold black, the plural item word,
        // a dash, 2 in bold black and the plural user word, with each count picking its own plural
        // form.
        Spanner sp = new Spanner(first).append(" ").append(String.valueOf(totalItem), new Span[]{Spans.bold(), Spans.foreground(FUtils.getColor(R.color.black))}).append(" ").append(item).append(" - ").append(String.valueOf(totalUser), new Span[]{Spans.bold(), Spans.foreground(FUtils.getColor(R.color.black))}).append(" ").append(user);
        this.txtTotalItem.setText(sp);
        UIUtil.showCost(this.txtEstimatePrice, order.getOrderValue().getCost(), order.getOrderValue().getUnit());
        this.listConfirmOrderDishPresenter.showListOrderDish(order.getAllListOrderDish());
    }

    public void setOnClickListOrderDishListener(OnClickListOrderDishListener onClickListOrderDishListener) {
        this.onClickListOrderDishListener = onClickListOrderDishListener;
        // The listener only reaches the nested list if initUI has already created it; otherwise
        // only the view-more button uses it.
        if (this.listConfirmOrderDishPresenter != null) {
            this.listConfirmOrderDishPresenter.setOnClickListOrderDishListener(this.onClickListOrderDishListener);
        }
    }

    public void highLightItems(ArrayList<OrderDish> listInvalidTimeOrder) {
        if (this.listConfirmOrderDishPresenter != null) {
            this.listConfirmOrderDishPresenter.highLightItems(listInvalidTimeOrder);
        }
    }

    public void updateNoteOrderDish(OrderDish orderDishNew) {
        if (this.listConfirmOrderDishPresenter != null) {
            this.listConfirmOrderDishPresenter.updateNoteOrderDish(orderDishNew);
        }
    }

    /**
     * Sums getQuantity over every dish; an empty list gives 0.
     */
    private int countTotalItem(ArrayList<OrderDish> listOrderDish) {
        int count = 0;
        for (int i = 0; i < listOrderDish.size(); i++) {
            count += listOrderDish.get(i).getQuantity();
        }
        return count;
    }
}
