/*
 * Fills the dish list for the confirm screen. showListOrderDish rebuilds the rows from the order's
 * dishes, keeping at most three dish rows and adding one view-more row that carries the quantity
 * left out. Later calls change those rows in place: updateNoteOrderDish copies a new note onto the
 * matching dish, and highLightItems marks the dishes in a given list red, so both reach only
 * dishes among the first three. Any row tap goes to the OnClickListOrderDishListener after a 1000
 * ms DoubleTouchPrevent check. The presenter registers with DefaultEventManager in initUI and
 * unregisters in destroy, and it ignores the events it receives.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.boxlistorder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.DoubleTouchPrevent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ListConfirmOrderDishPresenter extends BaseCommonListViewPresenter<ConfirmOrderDishHolderFactory> implements FoodyEventHandler {
    /**
     * Limit on dish rows: with five dishes, the first three get rows and the rest are folded into
     * the view-more row.
     */
    private static final int SHOW_MAX_ITEM = 3;
    private OnClickListOrderDishListener onClickListOrderDishListener;
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);

    public ListConfirmOrderDishPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {

    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        DefaultEventManager.getInstance().register(this);
        setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected ConfirmOrderDishHolderFactory createHolderFactory() {
        return new ConfirmOrderDishHolderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int i, Object o) {
        if(doubleTouchPrevent.check() && onClickListOrderDishListener != null) {
            onClickListOrderDishListener.onClickListOrderDish();
        }
    }

    @Override
    public void initData() {
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.line_divider_transparent);
    }

    @Override
    public void destroy() {
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    public void setOnClickListOrderDishListener(OnClickListOrderDishListener onClickListOrderDishListener) {
        this.onClickListOrderDishListener = onClickListOrderDishListener;
    }

    public void showListOrderDish(ArrayList<OrderDish> orderDishes) {
        // Clearing first means each call replaces the rows instead of appending to them, and a
        // null or empty list leaves the list empty.
        getData().clear();
        if(!ValidUtil.isListEmpty(orderDishes) && !ValidUtil.isListEmpty(orderDishes)) {
            int totalSize = orderDishes.size();
            int minSize = Math.min(SHOW_MAX_ITEM, totalSize);
            for(int i = 0; i < minSize; i++) {
                ConfirmOrderDishViewModel item = new ConfirmOrderDishViewModel(orderDishes.get(i));
                // Rebuilt rows start unhighlighted, and this is the only place a highlight flag is
                // set back to false.
                item.setHighLight(false);
                addData(item);
            }
            if( totalSize > minSize) {
                // getData holds only the dish rows just added, so this is the total quantity minus
                // the quantity shown: quantities 2, 1, 3, 4, 1 give 11 minus 6, so the view-more
                // row reports 5.
                int itemMoreCount = countTotalItem(orderDishes) - getTotalItemShown();
                ItemViewMoreViewModel viewMore = new ItemViewMoreViewModel(itemMoreCount);
                addData(viewMore);
            } else {
                // With three or fewer dishes the last row is a dish, and its divider is hidden so
                // no line is shown beneath the final row.
                BaseRvViewModel baseItem = getData().get(getData().size() - 1);
                if (ConfirmOrderDishViewModel.class.isInstance(baseItem)) {
                    ConfirmOrderDishViewModel item = (ConfirmOrderDishViewModel)baseItem;
                    item.setShowDivider(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by OrderDish.equals against each stored dish, copies only the note onto it and
     * refreshes that single row, stopping at the first match; with no match, nothing changes.
     */
    public void updateNoteOrderDish(@NonNull OrderDish orderDish) {
        if (ValidUtil.isListEmpty(getData())) {
            return;
        }
        for(int i = 0; i < getData().size(); i++) {
            BaseRvViewModel item = getData().get(i);
            if (ConfirmOrderDishViewModel.class.isInstance(item)) {
                ConfirmOrderDishViewModel dishViewModel = (ConfirmOrderDishViewModel)item;
                if (orderDish.equals(dishViewModel.getData())) {
                    dishViewModel.getData().setNote(orderDish.getNote());
                    notifyItemChange(i);
                    return;
                }
            }
        }
    }

    public void highLightItems(ArrayList<OrderDish> listInvalidTimeOrder) {
        if(ValidUtil.isListEmpty(listInvalidTimeOrder)) {
            return;
        }
        if (ValidUtil.isListEmpty(getData())) {
            return;
        }
        for(int i = 0; i < getData().size(); i++) {
            BaseRvViewModel item = getData().get(i);
            if (ConfirmOrderDishViewModel.class.isInstance(item)) {
                ConfirmOrderDishViewModel dishViewModel = (ConfirmOrderDishViewModel)item;
                // Each match is removed from the caller's list, so one invalid entry marks at most
                // one row, and the list passed in ends up holding only the entries that matched no
                // row.
                Iterator<OrderDish> orderDishIterator = listInvalidTimeOrder.iterator();
                while (orderDishIterator.hasNext()) {
                    OrderDish orderInvalid = orderDishIterator.next();
                    boolean isHighLight = dishViewModel.getData().equals(orderInvalid);
                    if(isHighLight) {
                        orderDishIterator.remove();
                        // Flags are only ever set here, never cleared; a row stays red until
                        // showListOrderDish rebuilds the list.
                        dishViewModel.setHighLight(isHighLight);
                        getData().set(i, dishViewModel);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private int countTotalItem(ArrayList<OrderDish> orderDishes) {
        int totalItem = 0;
        for(int i = 0 ; i < orderDishes.size(); i++) {
            totalItem += orderDishes.get(i).getQuantity();
        }
        return totalItem;
    }

    /**
     * Sums the quantities of dish rows only, skipping the view-more row, and returns 0 when the
     * list is empty.
     */
    private int getTotalItemShown() {
        int totalItem = 0;
        if(ValidUtil.isListEmpty(getData())) {
            return totalItem;
        }
        Iterator<BaseRvViewModel> iterator = getData().iterator();
        while (iterator.hasNext()) {
            BaseRvViewModel item = iterator.next();
            if (ConfirmOrderDishViewModel.class.isInstance(item)) {
                ConfirmOrderDishViewModel dishViewModel =  (ConfirmOrderDishViewModel)item;
                totalItem = totalItem + dishViewModel.getData().getQuantity();
            }
        }
        return totalItem;
    }
}
