/*
 * Shows the order's dish summary on a white panel: a total line built from summed dish quantities,
 * the order's estimated cost, and a nested ListConfirmOrderDishPresenter that draws the dish rows
 * inside the same root view. initUI creates the nested presenter, so setListOrderDish,
 * highLightItems and updateNoteOrderDish depend on it having run, and the last two do nothing
 * while it is null. One OnClickListOrderDishListener serves both the view-more button and the
 * nested list's row taps, and destroy tears the nested presenter down along with this one.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class BoxListOrderDishAndTotalItemPresenter extends BaseViewPresenter {
    private TextView txtTotalItem;
    private TextView txtEstimatePrice;
    private ListConfirmOrderDishPresenter listConfirmOrderDishPresenter;
    private View btnViewMoreOrderDishItem;
    private OnClickListOrderDishListener onClickListOrderDishListener;
    /**
     * A view-more click reaches the listener only when check() passes for this 1000 ms window.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public BoxListOrderDishAndTotalItemPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_box_list_order_dish_and_total_item;
    }

    @Override
    protected void initUI(View view) {
        btnViewMoreOrderDishItem = findViewById(R.id.btn_view_more_order_dish_item);
        txtTotalItem = (TextView) findViewById(R.id.txt_total_item);
        txtEstimatePrice = (TextView) findViewById(R.id.txt_estimate_price);
        // The anonymous subclass points the nested list at rv_order_dish under the root view it is
        // given, which is this panel's root, and createView builds it right away.
        listConfirmOrderDishPresenter = new ListConfirmOrderDishPresenter(getActivity(), view) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(getViewRoot(), R.id.rv_order_dish);
            }
        };
        listConfirmOrderDishPresenter.createView();
    }

    @Override
    protected void initEvents() {
        btnViewMoreOrderDishItem.setOnClickListener(view -> {
            if(doubleTouchPrevent.check() && onClickListOrderDishListener != null) {
                onClickListOrderDishListener.onClickListOrderDish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroying the nested presenter also unregisters it from the event manager it joined in
        // its own initUI.
        if(listConfirmOrderDishPresenter != null) {
            listConfirmOrderDishPresenter.destroy();
        }
    }

    public void setListOrderDish(@NonNull Order order) {
        int totalItem = countTotalItem(order.getOrderDishes());
        // Example: quantities 2 and 3 give totalItem 5, so getQuantityString picks the plural form
        // for 5 and formats 5 into it, after the total label and a space.
        String strTotalItem = FUtils.getString(R.string.dn_txt_total) + " " + getContext().getResources().getQuantityString(R.plurals.dn_txt_item, totalItem, totalItem);
        txtTotalItem.setText(strTotalItem);
        UIUtil.showCost(txtEstimatePrice, order.getOrderValue().getCost(), order.getOrderValue().getUnit());
        listConfirmOrderDishPresenter.showListOrderDish(order.getOrderDishes());
    }

    public void setOnClickListOrderDishListener(OnClickListOrderDishListener onClickListOrderDishListener) {
        this.onClickListOrderDishListener = onClickListOrderDishListener;
        // The listener is forwarded only if the nested presenter already exists; if it is set
        // before initUI, only the button gets it.
        if(listConfirmOrderDishPresenter != null) {
            listConfirmOrderDishPresenter.setOnClickListOrderDishListener(this.onClickListOrderDishListener);
        }
    }

    public void highLightItems(ArrayList<OrderDish> listInvalidTimeOrder) {
        if(listConfirmOrderDishPresenter != null) {
            listConfirmOrderDishPresenter.highLightItems(listInvalidTimeOrder);
        }
    }

    public void updateNoteOrderDish(OrderDish orderDish) {
        if(listConfirmOrderDishPresenter != null) {
            listConfirmOrderDishPresenter.updateNoteOrderDish(orderDish);
        }
    }

    /**
     * Counts quantities, not rows: dishes with quantities 2 and 1 count as 3.
     */
    private int countTotalItem(ArrayList<OrderDish> orderDishes) {
        int totalItem = 0;
        for(int i = 0 ; i < orderDishes.size(); i++) {
            totalItem += orderDishes.get(i).getQuantity();
        }
        return totalItem;
    }
}
