/*
 * Maps the shared error fields of JSON responses with Gson and derives three checks from them,
 * using either the top-level code or the code of the first entry in errors.
 */
package com.pellavio.common.plugins.uber.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BaseResponse {
    @SerializedName("code")
    private String mCode;

    @SerializedName("error")
    private String mMessage;

    @SerializedName("errors")
    private ArrayList<Error> mErrors;


    @SerializedName("meta")
    private Meta mMeta;

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public ArrayList<Error> getErrors() {
        return mErrors;
    }

    public Meta getMeta() {
        return mMeta;
    }

    /**
     * Constant names are written as the raw code strings, so the checks below compare against
     * name().
     */
    public enum Code {
        unauthorized,
        surge,
        no_drivers_available
    }

    public boolean isUnAuthorized() {
        return mCode.equals(Code.unauthorized.name());
    }

    public boolean isSurge() {
        // Only the first error is inspected; a null or empty list gives false, and a later error
        // with code "surge" is ignored.
        return mErrors != null && mErrors.size() > 0 ? mErrors.get(0).getCode().equals(Code.surge.name()) : false;
    }

    public boolean noDriversAvailable() {
        return mErrors != null && mErrors.size() > 0 ? mErrors.get(0).getCode().equals(Code.no_drivers_available.name()) : false;
    }


}
