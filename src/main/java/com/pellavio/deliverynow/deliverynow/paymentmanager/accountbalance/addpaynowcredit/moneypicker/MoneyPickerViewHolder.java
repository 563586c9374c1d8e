/*
 * Binds one money-amount row. The Long value is shown formatted in an EasyMoneyTextView, and the
 * view's selected state follows the row's checked flag.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.accountbalance.addpaynowcredit.moneypicker;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.view.EasyMoneyTextView;
import com.pellavio.deliverynow.R;

public class MoneyPickerViewHolder extends BaseRvViewHolder<ItemCheckListModel<Long>, BaseViewListener, MoneyPickerHolderFactory> {

    private EasyMoneyTextView tvMoney;

    public MoneyPickerViewHolder(ViewGroup parentView, MoneyPickerHolderFactory holderFactory) {
        super(parentView, R.layout.money_picker_item_layout, holderFactory);
    }

    public MoneyPickerViewHolder(ViewGroup parentView, @LayoutRes int layoutId, MoneyPickerHolderFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        // The cast requires the tvMoney view in the layout to be an EasyMoneyTextView, otherwise a
        // ClassCastException is thrown here.
        tvMoney = (EasyMoneyTextView)findViewById(R.id.tvMoney);
    }

    @Override
    protected void renderData(@NonNull ItemCheckListModel<Long> homeMenu, int position) {
        // The selected state mirrors the model's checked flag, so a redraw after a selection
        // change restyles the row.
        tvMoney.setSelected(homeMenu.isChecked());
        // String.valueOf turns the Long into plain digits, for example 100000 becomes "100000",
        // before the view formats it. A null Long would become "null".
        tvMoney.setAndFormatValue(String.valueOf(homeMenu.getData()));
    }
}
