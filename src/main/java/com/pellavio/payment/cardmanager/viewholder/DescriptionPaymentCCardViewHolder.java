/*
 * Renders a description row that ends in a tappable link which opens an explanatory credit-card
 * dialog. Each time a row is bound, renderData joins two string resources with a space, spans the
 * second part as a clickable red underlined link, and puts the result in the text view. The text
 * view is looked up in initView, which must run before renderData.
 */
package com.pellavio.payment.cardmanager.viewholder;

import android.support.annotation.LayoutRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.PaymentCardViewHolderFactory;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.payment.dialog.WhatIsCreditCardPaymentDialog;
import com.pellavio.utils.FUtils;

public class DescriptionPaymentCCardViewHolder extends BaseRvViewHolder<CardViewModel, BaseViewListener, PaymentCardViewHolderFactory> {

    private TextView txtDescriptionPayment;

    public DescriptionPaymentCCardViewHolder(ViewGroup parent, @LayoutRes int layoutid) {
        super(parent, layoutid);
    }

    public DescriptionPaymentCCardViewHolder(ViewGroup parentView, @LayoutRes int resId, PaymentCardViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        txtDescriptionPayment = findViewById(R.id.txt_DescriptionPayment);
    }

    @Override
    protected void renderData(CardViewModel data, int position) {
        // The first resource is the plain lead-in text, and the second is the link text appended
        // after it.
        String strText = FUtils.getString(R.string.txt_what_is_credit_card_payment);
        String strDecs = FUtils.getString(R.string.txt_what_is_credit_card_payment_link);

        String strFull = strText + " " + strDecs;
        Spannable spanRichTextFull = new SpannableString(strFull);

        // The link part starts right after the text and its separating space
        int startLinkRateNCmt = strText.length() + " ".length();

        // The start and end here are both strText.length(), so this span covers no characters.
        spanRichTextFull.setSpan(new ForegroundColorSpan(FUtils.getColor(R.color.black)), strText.length(), strText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The link runs from startLinkRateNCmt to the end of strFull. For example, a 10-character
        // lead-in puts the link at offsets 11 to the full length.
        spanRichTextFull.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The dialog is built on the factory's activity, so the holder must have been
                // created with a PaymentCardViewHolderFactory; the two-argument constructor passes
                // none.
                WhatIsCreditCardPaymentDialog creditCardPaymentDialog = new WhatIsCreditCardPaymentDialog(getViewFactory().getActivity());
                creditCardPaymentDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces the default link styling, so the link is
                // drawn red and underlined regardless of the theme.
                ds.setColor(FUtils.getColor(R.color.red));
                ds.setUnderlineText(true);
            }

        }, startLinkRateNCmt, strFull.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and
        // tapping the link would do nothing.
        txtDescriptionPayment.setMovementMethod(LinkMovementMethod.getInstance());
        txtDescriptionPayment.setText(spanRichTextFull);
    }

}
