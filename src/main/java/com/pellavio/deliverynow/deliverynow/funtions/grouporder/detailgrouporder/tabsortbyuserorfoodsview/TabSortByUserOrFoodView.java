/*
 * Shows a group order's dishes in a list below a two-tab bar and switches the list between two
 * groupings when a tab is picked. The current order is kept in a field and passed to the list
 * presenter when showSortByUserFood sets it, when initData runs, or when a tab is clicked. Tab 0
 * calls the presenter's showListDish and tab 1 calls its showListFood. Every path checks that the
 * order is set, so nothing is shown until one arrives.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.detailgrouporder.tabsortbyuserorfoodsview;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnClickBottomMenuListener;
import com.pellavio.deliverynow.common.views.BottomMenuView;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

public class TabSortByUserOrFoodView extends BaseViewPresenter implements View.OnClickListener,
    OnClickBottomMenuListener {

    /**
     * Tab bar whose clicks reach onClickTab through the listener registered in initEvents.
     */
    private BottomMenuView tabSortUserFood;
    private TextView tabUsers;
    private TextView tabFoods;

    private GroupOrder order;
    /**
     * Stays null until initUI creates it, so the methods that use it check it first.
     */
    private ListOrderDishPresenter listGroupOrderDishOptionPresenter;

    public TabSortByUserOrFoodView(@NonNull FragmentActivity activity, View view) {
        super(activity, view);
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_partial_tab_sort_by_user_food;
    }

    @Override
    protected void initUI(View view) {

        tabSortUserFood = (BottomMenuView) findViewById(R.id.tab_sort_user_food);
        tabUsers = (TextView) findViewById(R.id.tab_users);
        tabFoods = (TextView) findViewById(R.id.tab_foods);
        // The anonymous subclass finds its RecyclerView through this view's findViewById, so the
        // list sits inside this tab layout.
        listGroupOrderDishOptionPresenter = new ListOrderDishPresenter(getActivity(), view) {
            @Override
            protected RecyclerView getRecyclerResourceView() {
                return (RecyclerView) findViewById(R.id.list_order_dish_view);
            }
        };
        listGroupOrderDishOptionPresenter.createView();
    }

    @Override
    protected void initEvents() {
        tabSortUserFood.setOnClickBottomMenuListener(this);

    }

    @Override
    public void initData() {
        // With no order yet this does nothing; showSortByUserFood shows the list once an order is
        // given.
        if (order != null) {
            listGroupOrderDishOptionPresenter.showListDish(order);
        }
    }

    @Override
    public void onClick(View view) {


    }

    /**
     * The order is stored even when the list presenter does not exist yet, so initData can show it
     * later. This always shows the dish grouping, whichever tab is selected.
     */
    public void showSortByUserFood(GroupOrder groupOrder) {
        this.order = groupOrder;
        if (order != null && listGroupOrderDishOptionPresenter != null) {
            listGroupOrderDishOptionPresenter.showListDish(order);
        }
    }

    @Override
    public void onClickTab(int index) {
        // Any index other than 0 or 1 is ignored.
        if (index == 0)
            showListDish();
        else if (index == 1)
            showListFood();
    }

    private void showListDish() {
        if (order != null && listGroupOrderDishOptionPresenter != null) {
            listGroupOrderDishOptionPresenter.showListDish(order);
        }
    }

    private void showListFood() {
        if (order != null && listGroupOrderDishOptionPresenter != null) {
            listGroupOrderDishOptionPresenter.showListFood(order);
        }
    }
}
