package com.ixtefen.airpay.sdk.network.response;

import com.ixtefen.airpay.sdk.common.APCommonConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the AirPay gateway: every answer carries an error code, 0 meaning success. Subclasses
 * read their own fields in fromJson after calling this one.
 */
public class AirPayBaseResponse {

    private int code = APCommonConst.MERCHANT_REDIRECT_STATUS.ERROR_UNKNOWN;
    private String message;

    public AirPayBaseResponse(String strRep) {
        fromJson(strRep);
    }

    /**
     * An answer made on the device, e.g. when there is no connection.
     */
    public AirPayBaseResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A body that is not JSON, or has no "error_code", keeps the unknown-error code.
     */
    protected void fromJson(String strRep) {
        try {
            JSONObject jsonObject = new JSONObject(strRep);
            if (jsonObject.has("error_code")) {
                code = jsonObject.getInt("error_code");
            }
            message = jsonObject.optString("error_msg", null);
        } catch (JSONException e) {
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == APCommonConst.MERCHANT_REDIRECT_STATUS.SUCCESS;
    }
}
