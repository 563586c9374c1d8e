/*
 * Binds an ItemPaymentPicker to a list row. The row shows a selection icon, the name, an optional
 * HTML description and an optional status link. It also shows a payment note coloured from the
 * item's country service, and sets the row's enabled state and click handler. Icons come from the
 * ListPaymentHolderFactory, and clicks go to the base holder's event listener. Every optional view
 * is explicitly shown or hidden, and the row listener is set or cleared, on each renderData call.
 * So a reused row carries no state from a previous item.
 */
package com.pellavio.payment.presenter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.utils.SpannableStringBuilder2;
import com.pellavio.payment.R;
import com.pellavio.utils.FUtils;

public class ItemCCardPaymentPickerHolder extends ItemPaymentPickerHolder<ItemPaymentPicker> {

    /**
     * Uses the default item_payment_picker layout; the other constructor takes a caller-chosen
     * layout id.
     */
    public ItemCCardPaymentPickerHolder(ViewGroup parentView, ListPaymentHolderFactory viewFactory) {
        super(parentView, R.layout.item_payment_picker
            , viewFactory);
    }

    public ItemCCardPaymentPickerHolder(ViewGroup parentView, @LayoutRes int layoutId, ListPaymentHolderFactory viewFactory) {
        super(parentView, layoutId, viewFactory);
    }

    @Override
    protected void renderData(@NonNull ItemPaymentPicker item, int position) {
        // Both icon resources come from the factory, so each list can choose its own checked and
        // unchecked images.
        icChecked.setImageResource(item.isSelected() ? getViewFactory().getItemIconChecked() : getViewFactory().getItemIconUnChecked());
        txtPaymentName.setText(item.getPaymentName());
        // Shown only when the description is non-empty and isShowDesc is true. The text is parsed
        // with Html.fromHtml, so markup in it is rendered rather than displayed.
        if (!TextUtils.isEmpty(item.getDesc()) && item.isShowDesc()) {
            txtDesc.setVisibility(View.VISIBLE);
            txtDesc.setText(Html.fromHtml(item.getDesc()
                .toString()));
            txtDesc.setTextColor(FUtils.getColor(R.color.menu_tab_text_color_pressed_2));
        } else {
            txtDesc.setVisibility(View.GONE);
        }
        // The item's own status text is not used here. The row always shows the fixed change-card
        // string, built with a listener that forwards to onStatusClicked. LinkMovementMethod is
        // set so that touches on the text's links are dispatched.
        if (item.isShowStatus()) {
            txtStatus.setVisibility(View.VISIBLE);
            SpannableStringBuilder2 spannableStringWhatIsPayNowCredit = new SpannableStringBuilder2();
            spannableStringWhatIsPayNowCredit
                .appendMultil(FUtils.getString(R.string.txt_change_ccard)
                    , ContextCompat.getColor(getActivity(), R.color.color_status_booking_received)
                    , true
                    , v -> {
                        // getEvent() is read when the tap happens, not at bind time, so a listener
                        // attached after binding still receives it.
                        if (getEvent() != null) {
                            getEvent().onStatusClicked(item);
                        }
                    });

            txtStatus.setText(spannableStringWhatIsPayNowCredit.build());
            txtStatus.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txtStatus.setVisibility(View.GONE);
        }

        // No country service means no note. The colour defaults to #909090 when the service or its
        // colour string is missing. Color.parseColor throws IllegalArgumentException on a string
        // it cannot parse, so a configured colour must be in a form such as #RRGGBB.
        String paymentNote = item.getCountryService() != null ? item.getCountryService().getPaymentNote() : null;
        String colorPaymentNote = item.getCountryService() != null && !TextUtils.isEmpty(item.getCountryService().getPaymentNoteColor()) ? item.getCountryService().getPaymentNoteColor() : "#909090";
        if (!TextUtils.isEmpty(paymentNote)) {
            txtPaymentNote.setVisibility(View.VISIBLE);
            txtPaymentNote.setText(paymentNote);
            txtPaymentNote.setTextColor(Color.parseColor(colorPaymentNote));
        } else {
            txtPaymentNote.setVisibility(View.GONE);
        }
        // A disabled row gets both a disabled view and a null listener, so a reused row cannot
        // keep a previous item's handler.
        if (item.isEnabled()) {
            itemView.setEnabled(true);
            // As with the status link, the click is dropped when the event listener is absent.
            itemView.setOnClickListener(v -> {
                if (getEvent() != null) {
                    getEvent().onItemPaymentPickerClicked(item);
                }
            });
        } else {
            itemView.setEnabled(false);
            itemView.setOnClickListener(null);
        }
    }
}
