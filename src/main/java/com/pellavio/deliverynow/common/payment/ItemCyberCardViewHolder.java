/*
 * Binds an ItemPaymentPicker to the card row of the payment picker list, using the
 * item_cyber_card_payment_picker layout. Unlike the AirPay row, it renders the name and an
 * optional description as HTML and has no wallet state. The note, enabled state and campaign are
 * bound the same way as in the AirPay row.
 */
package com.pellavio.deliverynow.common.payment;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.payment.presenter.ItemPaymentPicker;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.utils.FUtils;

public class ItemCyberCardViewHolder extends ItemPaymentPickerHolder<ItemPaymentPicker> {

    public ItemCyberCardViewHolder(ViewGroup parent, ListPaymentHolderFactory viewFactory) {
        super(parent, R.layout.item_cyber_card_payment_picker, viewFactory);
    }

    @Override
    protected void renderData(@NonNull final ItemPaymentPicker model, final int position) {
        icChecked.setImageResource(model.isSelected() ? getViewFactory().getItemIconChecked() :  getViewFactory().getItemIconUnChecked());
        // Requires a non-null payment name because toString is called on it. The name is parsed as
        // HTML, so any tags in it format the text.
        txtPaymentName.setText(Html.fromHtml(model.getPaymentName().toString()));

        // The description appears only when it is non-empty and isShowDesc is set. It is also
        // parsed as HTML and drawn in a colour from the payment module's resources.
        if (!TextUtils.isEmpty(model.getDesc()) && model.isShowDesc()) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(Html.fromHtml(model.getDesc().toString()));
            txtDesc.setTextColor(FUtils.getColor(com.pellavio.payment.R.color.menu_tab_text_color_pressed_2));
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        String note = null;
        // Grey is the default note colour, replaced by a non-empty colour string from the country
        // service.
        String colorStr = "#909090";
        if (model.getCountryService() != null) {
            note = model.getCountryService().getPaymentNote();
        }

        if (model.getCountryService() != null && !TextUtils.isEmpty(model.getCountryService().getPaymentNoteColor())) {
            colorStr = model.getCountryService().getPaymentNoteColor();
        }

        if (!TextUtils.isEmpty(note)) {
            txtPaymentNote.setVisibility(View.VISIBLE);
            txtPaymentNote.setText(note);
            txtPaymentNote.setTextColor(Color.parseColor(colorStr));
        } else {
            txtPaymentNote.setVisibility(View.GONE);
        }

        // Both branches set the enabled state, listener and background, so each binding replaces
        // the row state left by the previous one.
        if (model.isEnabled()) {
            itemView.setEnabled(true);
            itemView.setOnClickListener(v -> getEvent().onItemPaymentPickerClicked(model));
            itemView.setBackgroundResource(R.color.white);
        } else {
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
            itemView.setBackgroundResource(R.color.line_gray1);
        }

        // An empty campaign is hidden and its text cleared.
        if(!TextUtils.isEmpty(model.getCampaign())) {
            txtCampaign.setVisibility(View.VISIBLE);
            txtCampaign.setText(model.getCampaign());
        } else {
            txtCampaign.setVisibility(View.GONE);
            txtCampaign.setText(null);
        }
    }
}
