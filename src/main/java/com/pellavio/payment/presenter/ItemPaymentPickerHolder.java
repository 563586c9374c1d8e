/*
 * Renders one payment option row in the payment picker list and sends taps back to the listener.
 * initView caches the row's child views once, and renderData then fills them from an
 * ItemPaymentPicker model. The holder factory supplies the checked and unchecked radio icons and
 * the default layout. Every optional field is hidden when it has no content, so a reused holder
 * never shows data from an earlier item.
 */
package com.pellavio.payment.presenter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class ItemPaymentPickerHolder<MD extends ItemPaymentPicker> extends BaseRvViewHolder<MD, OnItemPaymentPickerListener, ListPaymentHolderFactory> {
    protected ImageView icChecked;
    protected TextView txtPaymentName;
    protected TextView txtStatus;
    protected TextView txtDesc;
    protected TextView txtPaymentNote;
    protected TextView txtCampaign;

    public ItemPaymentPickerHolder(ViewGroup parentView, ListPaymentHolderFactory holderFactory) {
        super(parentView, R.layout.item_payment_picker, holderFactory);
    }

    /**
     * Lets the factory supply a substitute layout. That layout must still contain the ids looked
     * up in initView; only txtCampaign is treated as optional later.
     */
    public ItemPaymentPickerHolder(ViewGroup parentView, @LayoutRes int resId, ListPaymentHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        icChecked = (ImageView) findViewById(R.id.ic_checked);
        txtPaymentName = (TextView) findViewById(R.id.txt_payment_name);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
        txtPaymentNote = (TextView) findViewById(R.id.txt_payment_note);
        txtCampaign = (TextView) findViewById(R.id.txt_campaign);

    }

    @Override
    protected void renderData(@NonNull final MD item, final int position) {
        // The icon ids come from the factory on every bind, so changing them on the factory
        // affects rows bound afterwards.
        icChecked.setImageResource(item.isSelected() ?
                getViewFactory().getItemIconChecked() :
                getViewFactory().getItemIconUnChecked());

        txtPaymentName.setText(item.getPaymentName());

        // The description needs both non-empty text and the show flag. Otherwise it is set to
        // GONE, which also clears the state left by a previously bound item.
        if (!TextUtils.isEmpty(item.getDesc()) && item.isShowDesc()) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(item.getDesc());
        } else {
            txtDesc.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getStatus()) && item.isShowStatus()) {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(item.getStatus());
        } else {
            txtStatus.setVisibility(View.GONE);
        }

        // Only cash rows get a tinted, tappable description. Other rows have their click listener
        // cleared so a reused view does not keep a cash row's handler.
        if (PaymentRequest.PaidOptionEnum.cash.equals(item.getPaidOptionEnum())) {
            txtDesc.setTextColor(FUtils.getColor(R.color.menu_tab_text_color_pressed_2));
            txtDesc.setOnClickListener(v -> {
                if (getEvent() != null) {
                    getEvent().onDescClicked(item);
                }
            });
        } else {
            txtDesc.setOnClickListener(null);
        }

        String paymentNote = null;
        // The country service is optional, so the note stays null and its row is hidden when the
        // service is absent.
        if (item.getCountryService() != null) {
            paymentNote = item.getCountryService().getPaymentNote();
        }
        // Grey is the fallback color, used when the service has no color or an empty one. For
        // example, a note with an empty color string renders in this grey.
        String colorPaymentNote = "#909090";
        if (item.getCountryService() != null && !TextUtils.isEmpty(item.getCountryService().getPaymentNoteColor())) {
            colorPaymentNote = item.getCountryService().getPaymentNoteColor();
        }

        if (!TextUtils.isEmpty(paymentNote)) {
            txtPaymentNote.setVisibility(View.VISIBLE);
            txtPaymentNote.setText(paymentNote);
            // Color.parseColor accepts a "#RRGGBB" or "#AARRGGBB" string, so a server-supplied
            // color must follow that form.
            txtPaymentNote.setTextColor(Color.parseColor(colorPaymentNote));
        } else {
            txtPaymentNote.setVisibility(View.GONE);
        }

        // Disabled rows lose their click listener and get a grey background. Enabled rows have
        // both restored, so state never leaks between bound items.
        if (item.isEnabled()) {
            itemView.setEnabled(true);
            itemView.setOnClickListener((v) -> {
                getEvent().onItemPaymentPickerClicked(item);
            });
            itemView.setBackgroundResource(R.color.white);
        } else {
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
            itemView.setBackgroundResource(R.color.line_gray1);
        }

        // The campaign view may be absent from a substitute layout. In that case the campaign is
        // skipped entirely.
        if (txtCampaign != null) {
            if (!TextUtils.isEmpty(item.getCampaign())) {
                txtCampaign.setVisibility(View.VISIBLE);
                txtCampaign.setText(item.getCampaign());
            } else {
                txtCampaign.setVisibility(View.GONE);
                // The text is cleared as well as hidden, so stale campaign text cannot reappear if
                // the view is shown again.
                txtCampaign.setText(null);
            }
        }

    }
}
