/*
 * Presents a three-column single-choice grid of money amounts. Each row is an ItemCheckListModel
 * wrapping a Long, rendered by MoneyPickerViewHolder through MoneyPickerHolderFactory. initData
 * loads nothing, so the grid stays empty until a caller passes amounts to createItems.
 * resetAllSelected clears the choice without removing rows.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.moneypicker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.view.checklist.BaseCheckListFactory;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;

import java.util.List;

public class MoneyPickerPresenter extends SimpleSingleCheckListPresenter<Long> {

    public MoneyPickerPresenter(FragmentActivity context) {
        super(context);
    }

    public MoneyPickerPresenter(@NonNull FragmentActivity context, View rooView) {
        super(context, rooView);
        // Only this constructor calls createView. The single-argument one does not.
        createView(context);
    }

    @NonNull
    @Override
    protected BaseCheckListFactory createHolderFactory() {
        return new MoneyPickerHolderFactory(getActivity());
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // Divider spacing uses the item_offset1 dimension across the same column count the grid
        // reports, so both must stay in step.
        return new DividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset1), true);
    }

    @Override
    public int getNumberColumn() {
        return 3;
    }

    @Override
    public void initData() {

    }

    /**
     * Appends to any rows already present, so calling it twice with the same list shows each
     * amount twice. An empty list only triggers the refresh.
     */
    public void createItems(List<Long> items) {
        for (Long m : items) {

            ItemCheckListModel<Long> item = new ItemCheckListModel<>(m);
            addData(item);
        }
        // One refresh after all additions instead of one per item.
        notifyDataSetChanged();

    }

    /**
     * Unchecks every row but keeps the rows and their amounts, then redraws once.
     */
    public void resetAllSelected() {
        for (ItemCheckListModel<Long> item: getData()) {
            item.setChecked(false);
        }
        notifyDataSetChanged();

    }
}
