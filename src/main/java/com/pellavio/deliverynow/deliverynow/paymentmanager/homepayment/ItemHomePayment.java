/*
 * View model for one row in the home payment list, holding a payment code, display name, icon
 * resource and an optional PaidOptionSetting that the row holder reads to show default and
 * confirmation markers. The two-argument constructor marks the row as view type 1 and derives the
 * icon from the code once. Later setters change their own field only and never recompute the icon,
 * so a changed code keeps the old icon unless setIcon is also called.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import android.text.TextUtils;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;
import com.pellavio.payment.PaymentRequest.PaidOptionEnum;
import com.pellavio.utils.FoodySettings;

public class ItemHomePayment extends BaseRvViewModel {

	private String name;
	private int icon;
	private String code;
	private int codePayment;

	/**
	 * Code for the wallet row. It is not a PaidOptionEnum name, so isType never matches it, but
	 * getIcon still maps it to the wallet drawable.
	 */
	public static String WALLET_ITEM = "wallet";

	private PaidOptionSetting paidOptionSetting;

	public ItemHomePayment() {

	}

	/** A payment row (view type 1, the row that HomePaymentFactory makes a holder for). */
	public ItemHomePayment(String code, String name) {
		setViewType(1);
		this.name = name;
		this.code = code;
		icon = getIcon(code);
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getCode() {
		return code;
	}

	public int getCodePayment() {
		return codePayment;
	}

	public void setCodePayment(int codePayment) {
		this.codePayment = codePayment;
	}

	public PaidOptionSetting getPaidOptionSetting() {
		return paidOptionSetting;
	}

	public void setPaidOptionSetting(PaidOptionSetting paidOptionSetting) {
		this.paidOptionSetting = paidOptionSetting;
	}

	/**
	 * True when the code equals the enum constant's name, for example code "momo" with
	 * PaidOptionEnum.momo. A null type gives false.
	 */
	public boolean isType(PaidOptionEnum type) {
		return type != null ? code.equals(type.name()) : false;
	}

	/**
	 * Compares the code against each enum name in turn. For delipay it picks one of two drawables
	 * depending on whether the Viet Nam server is active. An empty or unmatched code gives 0.
	 */
	private int getIcon(String code) {
		if (!TextUtils.isEmpty(code)) {
			if (PaidOptionEnum.cybersource.name().equals(code)) {
				return R.drawable.dn_ic_credit_card;
			} else if (PaidOptionEnum.napas.name().equals(code)) {
				return R.drawable.dn_ic_bank_card;
			} else if (PaidOptionEnum.delipay.name().equals(code)) {
				return FoodySettings.getInstance().isVietNamServer() ? R.drawable.dn_ic_vector_now_credits
						: R.drawable.dn_ic_vector_now_credits_th;
			} else if (PaidOptionEnum.cash.name().equals(code)) {
				return R.drawable.dn_ic_cash;
			} else if (PaidOptionEnum.vnpay.name().equals(code)) {
				return R.drawable.dn_ic_vnpay;
			} else if (PaidOptionEnum.momo.name().equals(code)) {
				return R.drawable.dn_ic_momo;
			} else if (PaidOptionEnum.toppay.name().equals(code)) {
				return R.drawable.dn_ic_vector_airpay_cicler;
			} else if (WALLET_ITEM.equals(code)) {
				return R.drawable.dn_ic_wallet;
			}
		}
		return 0;
	}
}
