/*
 * Renders a payment description row as a title line followed by a link line, and a tap on the link
 * opens the credit-card explanation dialog. The title is a formatted string with the pay-now label
 * filled into both of its slots. The link range covers everything after the title.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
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
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.CreditCardInfoFactory;
import com.pellavio.payment.dialog.WhatIsCreditCardPaymentDialog;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;

public class ItemPaymentDescriptionHolder extends
		BaseRvViewHolder<ItemHomePayment,BaseViewListener, CreditCardInfoFactory> {

	protected TextView txtDesc;
	/**
	 * Gates the link tap through check(). Both constructors build it with 1000.
	 */
	protected DoubleTouchPrevent doubleTouchPrevent;

	public ItemPaymentDescriptionHolder(ViewGroup parentView, @LayoutRes int resId) {
		super(parentView, resId);
		doubleTouchPrevent = new DoubleTouchPrevent(1000);
	}

	public ItemPaymentDescriptionHolder(ViewGroup parentView,@LayoutRes int resId, CreditCardInfoFactory holderFactory) {
		super(parentView, resId,holderFactory);
		doubleTouchPrevent = new DoubleTouchPrevent(1000);
	}

	@Override
	protected void initView() {
		txtDesc = (TextView) findViewById(R.id.txt_desc);

	}

	@Override
	protected void renderData(@NonNull ItemHomePayment itemHomePayment,int i) {
		String deliveryTitle = FUtils.getString(
				R.string.dn_txt_desc_payment,
				FUtils.getString(R.string.dn_txt_pay_now),
				FUtils.getString(R.string.dn_txt_pay_now));
		String deliveryDesc = FUtils
				.getString(R.string.txt_what_is_credit_card_payment_link);
		// The link range starts at the title's length, which is the index of this newline, and
		// runs to the end of the text. For a 20-character title, the clickable span covers indices
		// 20 up to the full length.
		String cellTitle = deliveryTitle + "\n" + deliveryDesc;
		Spannable spanText = new SpannableString(
				cellTitle);
		ForegroundColorSpan fcs = new ForegroundColorSpan(
				FUtils.getColor(R.color.black));
		spanText.setSpan(fcs, deliveryTitle.length(),
				deliveryTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		ClickableSpan clickableSpan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				// The dialog is shown only when check() passes, and it is hosted by the activity
				// that this holder's view factory returns.
				if (doubleTouchPrevent.check()) {
					WhatIsCreditCardPaymentDialog whatIsCreditCardPaymentDialog = new WhatIsCreditCardPaymentDialog(
							getViewFactory().getActivity());
					whatIsCreditCardPaymentDialog.show();
				}

			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Replaces the default link look with a fixed color and no underline.
				ds.setColor(Color.parseColor("#0c87ff"));
				ds.setUnderlineText(false);
			}
		};
		spanText.setSpan(clickableSpan, deliveryTitle.length(),
				cellTitle.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// ClickableSpan taps only reach onClick through LinkMovementMethod, so without this line
		// the link text would not respond.
		txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
		txtDesc.setText(spanText);
	}

}
