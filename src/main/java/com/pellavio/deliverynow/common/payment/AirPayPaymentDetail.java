/*
 * Payment option data from the AirPay SDK, widened with the amount breakdown of one order. It
 * holds the order amount, discount, fee, final amount to pay, available cash with its icon, and a
 * rebate. It also holds the display labels for these. AirPayPaymentDetailResponse fills one
 * instance while parsing a payment detail reply. The inherited name, description, icon and option
 * id carry the chosen payment method.
 */
package com.pellavio.deliverynow.common.payment;

import com.pellavio.deliverynow.common.models.Cost;
import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;

import java.io.Serializable;

public class AirPayPaymentDetail extends AirPayPaymentOptionData implements Serializable {
	
	/**
	 * Filled from the MustPayAmount element, so it is the amount left to pay after discount and
	 * fee.
	 */
	private Cost finalAmount;
	
	private Cost orderAmount;
	private Cost discountAmount;
	private Cost feeAmount;
	
	/**
	 * Defaults to false and becomes true only when a UseCash element is present in the reply.
	 */
	private boolean isUseCash ;
	/**
	 * The field and its accessors share this spelling, so any rename must cover both getter and
	 * setter.
	 */
	private Cost    availabeCash;
	private String  iconCash;
	/**
	 * Raw text of the Rebate element, not a Cost, so it has no numeric value or unit.
	 */
	private String  rebate;

	/**
	 * Each of these labels comes from the name attribute of its element. The parser sets only
	 * discountName, feeName and rebateName, so cashName stays null unless set elsewhere.
	 */
	private String discountName;
	private String feeName;
	private String cashName;
	private String rebateName;

	public Cost getFinalAmount() {
		return finalAmount;
	}

	public void setFinalAmount(Cost finalAmount) {
		this.finalAmount = finalAmount;
	}

	public Cost getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(Cost orderAmount) {
		this.orderAmount = orderAmount;
	}

	public Cost getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(Cost discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Cost getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(Cost feeAmount) {
		this.feeAmount = feeAmount;
	}

	public boolean isUseCash() {
		return isUseCash;
	}

	public void setUseCash(boolean useCash) {
		isUseCash = useCash;
	}

	public Cost getAvailabeCash() {
		return availabeCash;
	}

	public void setAvailabeCash(Cost availabeCash) {
		this.availabeCash = availabeCash;
	}

	public String getIconCash() {
		return iconCash;
	}

	public void setIconCash(String iconCash) {
		this.iconCash = iconCash;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getCashName() {
		return cashName;
	}

	public void setCashName(String cashName) {
		this.cashName = cashName;
	}

	public String getRebateName() {
		return rebateName;
	}

	public void setRebateName(String rebateName) {
		this.rebateName = rebateName;
	}
}
