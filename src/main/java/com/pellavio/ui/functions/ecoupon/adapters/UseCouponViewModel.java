/*
 * Row model that wraps a Coupon for the use-coupon list. It holds the display name, the two action
 * labels, the payment target and the merchant, which UseCouponViewHolder reads while binding.
 * getViewType always returns TYPE_ECOUPON_USE, so the factory builds the matching holder.
 */
package com.pellavio.ui.functions.ecoupon.adapters;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.ui.functions.ecoupon.model.Coupon;
import com.pellavio.ui.functions.ecoupon.model.Merchant;

public class UseCouponViewModel extends BaseRvViewModel<Coupon> {
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	String name;

	@Override
	public int getViewType() {
		return FoodyRvViewHolderType.TYPE_ECOUPON_USE;
	}

	String textActionUse;
	String textActionUsed;

	public String getTextActionUse() {
		return textActionUse;
	}

	public void setTextActionUse(String textActionUse) {
		this.textActionUse = textActionUse;
	}

	public String getTextActionUsed() {
		return textActionUsed;
	}

	public void setTextActionUsed(String textActionUsed) {
		this.textActionUsed = textActionUsed;
	}

	/**
	 * The holder compares this value case-insensitively with a fixed string to choose which
	 * pending warning to show.
	 */
	String paymentTarget;

	public String getPaymentTarget() {
		return paymentTarget;
	}

	public void setPaymentTarget(String paymentTarget) {
		this.paymentTarget = paymentTarget;
	}

	/**
	 * The merchant's name fills the pending warning when the payment target does not match that
	 * fixed string.
	 */
	Merchant merchant;

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}
}
