package com.pellavio.payment.airpay;

import java.io.Serializable;

/**
 * State of the AirPay payment in progress: the signature of the request, the tokens the user's
 * passcode, OTP or card check gave, the transaction id and the last error codes of the server and
 * of the SDK.
 */
public class AirPayTransaction implements Serializable {

    private String signature;
    private String passcodeToken;
    private String authToken;
    private String authMehodToken;
    private String transactionId;
    private int currentServerErrorCode = AirPayConst.getDefaultErrorCode();
    private int currentSdkErrorCode = AirPayConst.getDefaultErrorCode();

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPasscodeToken() {
        return passcodeToken;
    }

    public void setPasscodeToken(String passcodeToken) {
        this.passcodeToken = passcodeToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthMehodToken() {
        return authMehodToken;
    }

    public void setAuthMehodToken(String authMehodToken) {
        this.authMehodToken = authMehodToken;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public int getCurrentServerErrorCode() {
        return currentServerErrorCode;
    }

    public void setCurrentServerErrorCode(int currentServerErrorCode) {
        this.currentServerErrorCode = currentServerErrorCode;
    }

    public int getCurrentSdkErrorCode() {
        return currentSdkErrorCode;
    }

    public void setCurrentSdkErrorCode(int currentSdkErrorCode) {
        this.currentSdkErrorCode = currentSdkErrorCode;
    }
}
