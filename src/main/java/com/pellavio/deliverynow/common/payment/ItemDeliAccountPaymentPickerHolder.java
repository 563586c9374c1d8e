/*
 * Binds one delivery-account payment row in a picker list: check icon, name, balance line, top-up
 * status, server note and campaign text. Every call to renderData sets each view's visibility and
 * text, the click listeners and the background, and calls showYourAccountBalance only when the
 * description is shown. A row tap goes to the holder's event handler, the status text opens
 * top-up, and the reload icon asks the IPaymentListOptionView to reload the balance.
 */
package com.pellavio.deliverynow.common.payment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pellavio.common.model.AccountBalance;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.login.UserManager;
import com.pellavio.payment.presenter.ItemDeliPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.utils.FUtils;

import lt.talnetor.spanner.Spanner;
import lt.talnetor.spanner.Spans;

public class ItemDeliAccountPaymentPickerHolder extends ItemPaymentPickerHolder<ItemDeliPaymentPicker> {
    private LinearLayout llDesc;
    private AppCompatImageView icStatus;
    private AppCompatImageView btnReloadPayNowCredit;
    /**
     * Receives the reload request from the reload icon. It must be set through
     * setPaymentListOptionView before that icon is tapped, because the click handler calls it with
     * no null check.
     */
    private IPaymentListOptionView mPaymentListOptionView;

    public void setPaymentListOptionView(IPaymentListOptionView paymentListOptionView) {
        this.mPaymentListOptionView = paymentListOptionView;
    }

    public ItemDeliAccountPaymentPickerHolder(ViewGroup parent, ListPaymentHolderFactory factory) {
        super(parent, R.layout.dn_item_deli_account_payment_picker, factory);
    }

    @Override
    protected void initView() {
        super.initView();
        llDesc = (LinearLayout) findViewById(R.id.ll_desc);
        icStatus = (AppCompatImageView) findViewById(R.id.ic_status);
        btnReloadPayNowCredit = (AppCompatImageView) findViewById(R.id.btnReloadPayNowCredit);
    }

    @Override
    protected void renderData(@NonNull final ItemDeliPaymentPicker item, final int position) {
        icChecked.setImageResource(item.isSelected() ? getViewFactory().getItemIconChecked() : getViewFactory().getItemIconUnChecked());
        txtPaymentName.setText(item.getPaymentName());

        if (item.isShowDesc()) {
            llDesc.setVisibility(View.VISIBLE);
            txtDesc.setVisibility(View.VISIBLE);

            showYourAccountBalance(item);
        } else {
            llDesc.setVisibility(View.GONE);
            txtDesc.setVisibility(View.GONE);
        }

        // The status text appears only when status display is on and the balance is not enough. An
        // enough balance hides it even if isShowStatus is true.
        if (item.isShowStatus() && !item.isEnough()) {
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            txtStatus.setVisibility(View.GONE);
        }
        txtStatus.setOnClickListener(v -> DNFoodyAction.openTopUp(getActivity()));
        btnReloadPayNowCredit.setOnClickListener(v -> mPaymentListOptionView.loadDeliAccountBalance(true, null));

        String paymentNote = null;
        // Grey is the fallback when the country service gives no note color. A color from the
        // server must be a string that Color.parseColor accepts, such as "#RRGGBB", or the bind
        // throws.
        String colorPaymentNote = "#909090";

        if (item.getCountryService() != null) {
            paymentNote = item.getCountryService().getPaymentNote();
        }

        if (item.getCountryService() != null && !TextUtils.isEmpty(item.getCountryService().getPaymentNoteColor())) {
            colorPaymentNote = item.getCountryService().getPaymentNoteColor();
        }

        if (!TextUtils.isEmpty(paymentNote)) {
            txtPaymentNote.setVisibility(View.VISIBLE);
            txtPaymentNote.setText(paymentNote);
            txtPaymentNote.setTextColor(Color.parseColor(colorPaymentNote));
        } else {
            txtPaymentNote.setVisibility(View.GONE);
        }
        // Enabled state, click handler and background are written on every bind, so nothing from
        // an earlier bind carries over.
        itemView.setEnabled(true);
        itemView.setOnClickListener(v -> getEvent().onItemPaymentPickerClicked(item));
        itemView.setBackgroundResource(R.color.white);

        if (!TextUtils.isEmpty(item.getCampaign())) {
            txtCampaign.setVisibility(View.VISIBLE);
            txtCampaign.setText(item.getCampaign());
        } else {
            txtCampaign.setVisibility(View.GONE);
            txtCampaign.setText(null);
        }
    }

    /**
     * Builds the description as " - " followed by the logged-in user's delivery balance, which
     * falls back to "0 VND" when null. The amount and status icon are set only when the item has
     * status text: green with a green check when isEnough, otherwise the primary color with a
     * cancel icon. With no status text, the text is just " - ".
     */
    private void showYourAccountBalance(ItemDeliPaymentPicker item) {
        // getLoginUser() is used without a null check, so this path expects a logged-in user.
        AccountBalance accountBalance = UserManager.getInstance()
                .getLoginUser()
                .getDeliveryAccountBalance();
        String strBalance = "0 VND";

        if (accountBalance != null) {
            strBalance = accountBalance.getAmountUnitStr();
        }

        Spanner spBalance = new Spanner();
        spBalance
                .append(" - ", Spans.foreground(Color.BLACK));

        if (!TextUtils.isEmpty(item.getStatus())) {
            int icStatusId = 0;
            int textColorId = 0;

            if (item.isEnough()) {
                textColorId = R.color.green_rating;
                icStatusId = R.drawable.vc_checked_green;
            } else {
                textColorId = R.color.primary_500;
                icStatusId = R.drawable.dn_ic_check_delivery_cancel;
            }
            icStatus.setImageResource(icStatusId);
            spBalance
                    .append(strBalance, Spans.foreground(FUtils.getColor(textColorId)));
        }
        txtDesc.setText(spBalance);
    }
}
