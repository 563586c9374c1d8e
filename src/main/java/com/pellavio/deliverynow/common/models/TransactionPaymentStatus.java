/*
 * Serializable value holder for the outcome of a payment transaction: a success flag plus
 * identifier, date, authorization code, notice, payment URL, amount, debt and refund note. Apart
 * from the flag, every field is kept as plain text. Nothing is validated or parsed, so each getter
 * returns exactly what its setter last stored. An unset field is null, and the flag is false.
 */
package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

public class TransactionPaymentStatus implements Serializable{

	/**
	 * The field is named isSuccess, so its accessors are isSuccess and setSuccess rather than
	 * getIsSuccess.
	 */
	private boolean isSuccess;
	private String transactionId;
	private String transactionDate;
	private String authorizeCode;
	private String notice;
	private String paymentURL;
	/**
	 * Amount and debt are strings, not numbers, so any arithmetic on them needs parsing by the
	 * caller first.
	 */
	private String amount;
	private String debt;
	private String refundNote;

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getAuthorizeCode() {
		return authorizeCode;
	}

	public void setAuthorizeCode(String authorizeCode) {
		this.authorizeCode = authorizeCode;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setPaymentURL(String paymentURL) {
		this.paymentURL = paymentURL;
	}

	public String getPaymentURL() {
		return paymentURL;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDebt() {
		return debt;
	}

	public void setDebt(String debt) {
		this.debt = debt;
	}

	public String getRefundNote() {
		return refundNote;
	}

	public void setRefundNote(String refundNote) {
		this.refundNote = refundNote;
	}
	
}
