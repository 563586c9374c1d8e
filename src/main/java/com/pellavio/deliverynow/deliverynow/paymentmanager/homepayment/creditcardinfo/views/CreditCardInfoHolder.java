/*
 * Binds one saved card (a CyberCard wrapped in an ItemCreditCard) into a list row showing type,
 * holder name, masked number, expiry, icon and two checkboxes. initView caches the text and image
 * views once. renderData fills them and reattaches every click listener on each bind, so a
 * recycled holder always reports the current item and position. Checkbox and remove clicks go to
 * the OnClickItemCreditCardListener from getEvent(). A row tap opens the card detail screen
 * through the factory's activity.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.paymentmanager.PaymentFuncUtils;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.CreditCardInfoFactory;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.lisenters.OnClickItemCreditCardListener;
import com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo.models.ItemCreditCard;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.ImageLoader;

public class CreditCardInfoHolder extends BaseRvViewHolder<ItemCreditCard, OnClickItemCreditCardListener, CreditCardInfoFactory> {
	private TextView txtCardType;
	private TextView txtCardUsername;
	private TextView txtCardNumber;
	private TextView txtCardExpired;
	private TextView btnRemoveCard;
	private ImageView imgIconCard;
	private View divider;
	/**
	 * One instance per holder, so its state spans every renderData call; row taps open the detail
	 * screen only when check() returns true.
	 */
	private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);

	public CreditCardInfoHolder(ViewGroup parentView, @LayoutRes int resId, CreditCardInfoFactory holderFactory) {
		super(parentView, resId, holderFactory);
	}

	/**
	 * Unlike the cached views, both checkboxes are looked up again on every call.
	 */
	private CheckBox getCbSetDefaultCard() {
		return (CheckBox) findViewById(R.id.cb_setDefaultCard);
	}

	private CheckBox getCbConfirmPassword() {
		return (CheckBox) findViewById(R.id.cb_confirm_password);
	}


	@Override
	protected void initView() {
		txtCardType = (TextView) findViewById(R.id.txt_card_type);
		txtCardUsername = (TextView) findViewById(R.id.txt_card_username);
		txtCardNumber = (TextView) findViewById(R.id.txt_card_number);
		txtCardExpired = (TextView) findViewById(R.id.txt_card_expired);
		btnRemoveCard = (TextView) findViewById(R.id.btn_remove_card);
		imgIconCard = (ImageView) findViewById(R.id.img_icon_card);
		divider = findViewById(R.id.divider);

	}

	@Override
	protected void renderData(@NonNull final ItemCreditCard data, final int position) {
		CyberCard item = data.getData();
		txtCardType.setText(item.cardType);
		txtCardUsername.setText(item.cardUserName);
		// The formatter's output goes through Html.fromHtml, so it may carry markup that should
		// render rather than show as text.
		txtCardNumber.setText(Html.fromHtml(PaymentUtils.getFormatPaymentCardNumber(item, false)));

		// Expiry is reformatted from MM-yyyy to MM/yyyy. If parsing throws for any reason, the raw
		// string is shown instead of leaving the field stale.
		try {
			txtCardExpired.setText(DateUtils.formatStrDate(item.expired, "MM-yyyy", "MM/yyyy"));
		} catch (Exception e) {
			txtCardExpired.setText(item.expired);
		}

		getCbSetDefaultCard().setChecked(item.isDefault);
		// The default card's checkbox is disabled so it cannot be unchecked from here; only
		// non-default cards forward a set-default request.
		if (!item.isDefault) {
			getCbSetDefaultCard().setEnabled(true);
			getCbSetDefaultCard().setOnClickListener(v -> {
				if (getEvent() != null) {
					getEvent().onSetDefaultCardClicked(item, getCbSetDefaultCard(), position);
				}
			});
		} else {
			getCbSetDefaultCard().setEnabled(false);
		}

		getCbConfirmPassword().setChecked(item.confirmPwd);
		// This listener is attached whatever the current value, and the checkbox itself is passed
		// so the listener can change its state.
		getCbConfirmPassword().setOnClickListener(v -> {
			if (getEvent() != null) {
				getEvent().onConfirmCardClicked(item, getCbConfirmPassword(), position);
			}
		});

		if (item.photo != null) {
			// Asks the photo for the resource best fitting a 150 size before loading it into the
			// icon.
			String url = item.photo.getBestResourceURLForSize(150);
			ImageLoader.getInstance().load(getContext(), imgIconCard, url);
		}
		btnRemoveCard.setOnClickListener(v -> {
			if (getEvent() != null) {
				getEvent().onRemoveCardClicked(data.getData(), position);
			}
		});

		// A row tap opens details directly rather than through getEvent(), so it works even when
		// no listener is set.
		itemView.setOnClickListener(v -> {
			if (doubleTouchPrevent.check()) {
				PaymentFuncUtils.openPaymentCardDetailActivity(getViewFactory().getActivity(), data.getData());
			}
		});

		// The divider is driven by the item's flag, letting the adapter hide it on chosen rows
		// such as the last.
		divider.setVisibility(data.isShowDivider() ? View.VISIBLE : View.GONE);

	}
}
