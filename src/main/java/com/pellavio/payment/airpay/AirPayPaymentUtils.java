/*
 * Keeps the current AirPay account (user token), transaction state (signature, passcode, auth and
 * auth-method tokens, transaction id, server and SDK error codes) and the chosen payment option in
 * static fields shared across the process. Setters create the AirPayAccount or AirPayTransaction
 * lazily, so any setter can be called first. Getters fall back to null, "" for the signature, or
 * the default error code when nothing is set. reset() ends a transaction but keeps the account,
 * while resetAccount() clears everything. The token and signature tasks in this package write here
 * before their callbacks run.
 */
package com.pellavio.payment.airpay;

import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;

/**
 * Holds the current AirPay account, transaction and payment option state.
 */
public class AirPayPaymentUtils {

	/**
	 * Null until a transaction setter runs, and again after reset or resetAccount.
	 */
	private static AirPayTransaction airPayTransaction;

	public static AirPayTransaction getAirPayTransaction() {
		return airPayTransaction;
	}

	private static AirPayAccount airPayAccount;

	public static AirPayAccount getAirPayAccount() {
		return airPayAccount;
	}

	/**
	 * Creates the account on first use; a null token is stored as given.
	 */
	public static void setAirPayUserToken(String userToken) {
		if (airPayAccount == null) {
			airPayAccount = new AirPayAccount();
		}
		airPayAccount.setUserToken(userToken);
	}

	public static String getAirPayUserToken() {
		return airPayAccount != null ? airPayAccount.getUserToken() : null;
	}

	public static void setAirPaySignature(String signature) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setSignature(signature);
	}

	public static String getAirPaySignature() {
		// Unlike the other getters, returns "" rather than null when no transaction exists.
		return airPayTransaction != null ? airPayTransaction.getSignature() : "";
	}

	public static String getPasscodeToken() {
		return airPayTransaction != null ? airPayTransaction.getPasscodeToken() : null;
	}

	public static void setPasscodeToken(String passcodeToken) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setPasscodeToken(passcodeToken);
	}

	public static String getAuthToken() {
		return airPayTransaction != null ? airPayTransaction.getAuthToken() : null;
	}

	public static void setAuthToken(String authToken) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setAuthToken(authToken);
	}

	public static String getAuthMehodToken() {
		return airPayTransaction != null ? airPayTransaction.getAuthMehodToken() : null;
	}

	public static void setAuthMehodToken(String authMehodToken) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setAuthMehodToken(authMehodToken);
	}

	public static String getTransactionId() {
		return airPayTransaction != null ? airPayTransaction.getTransactionId() : null;
	}

	public static void setTransactionId(String transactionId) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setTransactionId(transactionId);
	}

	private static AirPayPaymentOptionData currentPaymentOptionData;

	/**
	 * The cast is unchecked: the caller's target type fixes T, and a mismatch throws
	 * ClassCastException at the call site, not here.
	 */
	public static <T extends AirPayPaymentOptionData> T getCurrentPaymentOptionData() {
		return (T) currentPaymentOptionData;
	}

	public static void setCurrentPaymentOptionData(AirPayPaymentOptionData paymentOptionData) {
		currentPaymentOptionData = paymentOptionData;
	}

	public static int getCurrentServerErrorCode() {
		// Falls back to AirPayConst.getDefaultErrorCode() only when no transaction exists. A
		// transaction created by another setter returns whatever AirPayTransaction holds.
		return airPayTransaction != null ? airPayTransaction.getCurrentServerErrorCode() : AirPayConst.getDefaultErrorCode();
	}

	public static void setCurrentServerErrorCode(int currentErrorCode) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setCurrentServerErrorCode(currentErrorCode);
	}

	public static int getCurrentSdkErrorCode() {
		return airPayTransaction != null ? airPayTransaction.getCurrentSdkErrorCode() : AirPayConst.getDefaultErrorCode();
	}

	public static void setCurrentSdkErrorCode(int currentErrorCode) {
		if (airPayTransaction == null) {
			airPayTransaction = new AirPayTransaction();
		}
		airPayTransaction.setCurrentSdkErrorCode(currentErrorCode);
	}

	/**
	 * Keeps airPayAccount, so the user token outlives a single payment.
	 */
	public static void reset() {
		airPayTransaction = null;
		currentPaymentOptionData = null;
	}

	public static void resetAccount() {
		airPayAccount = null;
		airPayTransaction = null;
		currentPaymentOptionData = null;
	}
}
