/*
 * Binds one Foody account payment row. The check icon comes from the holder factory, and the name
 * comes from the item. The description line shows the logged-in user's balance, and the status
 * line shows the item's status, each only when the item's flag asks for it. Click handling is
 * attached only while the item is enabled.
 */
package com.pellavio.common.base.payment;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.AccountBalance;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.payment.presenter.ItemFoodyAccountPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.utils.UIUtil;

class ItemFoodyAccountPaymentPickerHolder extends ItemPaymentPickerHolder<ItemFoodyAccountPaymentPicker> {

    public ItemFoodyAccountPaymentPickerHolder(ViewGroup parent, ListPaymentHolderFactory factory) {
        super(parent, R.layout.foody_item_payment_picker, factory);
    }

    @Override
    protected void renderData(@NonNull ItemFoodyAccountPaymentPicker item, int position) {
        // The factory supplies the checked and unchecked icons, so all rows share one pair.
        icChecked.setImageResource(item.isSelected()? getViewFactory().getItemIconChecked() : getViewFactory().getItemIconUnChecked());

        txtPaymentName.setText(item.getPaymentName());

        if(item.isShowDesc()){
            txtDesc.setVisibility(View.VISIBLE);
            // The description slot shows the current balance, not text taken from the item.
            showYourAccountBalance(txtDesc);
        }else{
            txtDesc.setVisibility(View.GONE);
        }

        if(item.isShowStatus()){
            txtStatus.setText(item.getStatus());
            txtStatus.setVisibility(View.VISIBLE);
        }else{
            txtStatus.setVisibility(View.GONE);
        }

        if (item.isEnabled()) {
            itemView.setEnabled(true);
            // Clicks pass the item to the event listener that the factory gave this holder through
            // setEvent.
            itemView.setOnClickListener(v -> getEvent().onItemPaymentPickerClicked(item));
        } else {
            itemView.setEnabled(false);
            // Clearing the listener stops a reused holder from keeping the click handler of an
            // earlier enabled binding.
            itemView.setOnClickListener(null);
        }
    }

    private void showYourAccountBalance(TextView txtBalance) {
        // Requires a logged-in user, because getLoginUser() is used here without a null check.
        AccountBalance accountBalance = UserManager.getInstance().getLoginUser().getAccountBalance();
        UIUtil.showYourAccountBalance(getActivity(), txtBalance, accountBalance);
    }
}
