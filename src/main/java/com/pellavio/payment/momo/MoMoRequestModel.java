/*
 * Holds the merchant, fee, amount and description fields of a payment request, plus an extra JSON
 * object. Its getters fill empty values at read time. An empty merchant name or code falls back to
 * a default that depends on whether the build is a demo build. An empty label falls back to a
 * fixed default. An empty fee is taken from the MoMo service held in CommonGlobalData. Amount,
 * description and the extra JSON are returned exactly as set.
 */
package com.pellavio.payment.momo;

import android.text.TextUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.services.MomoService;
import com.pellavio.common.model.services.Services;

import org.json.JSONObject;

public class MoMoRequestModel {
    String merchantName;
    String merchantCode;
    String merchantNameLabel;
    String fee;
    String amount;
    String description;
    JSONObject objExtra;
    /**
     * When merchantName is null or empty, a demo build returns the demo default and any other
     * build the production default. A set value always wins.
     */
    public String getMerchantName() {
        return TextUtils.isEmpty(merchantName) ? ApplicationConfigs.getInstance().isBuildDemo() ? "Sample Shop Demo" : "SAMPLE SHOP" : merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Same fallback rule as the merchant name; isBuildDemo is checked on each call, and the
     * default is never stored into the field.
     */
    public String getMerchantCode() {
        return TextUtils.isEmpty(merchantCode) ? ApplicationConfigs.getInstance().isBuildDemo() ? "YOUR_DEMO_MERCHANT_CODE" : "YOUR_MERCHANT_CODE" : merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The global lookup runs on every call while fee is empty; the service fee is never cached
     * into the field.
     */
    public String getFee() {
        if(TextUtils.isEmpty(fee)){
            // Looks the service up by the name of the MoMo enum constant and casts the result, so
            // whatever is stored under that key must be a MomoService.
            MomoService momoService = (MomoService) CommonGlobalData.getInstance().getPriServiceInfo(Services.CountryServices.MoMo.name());
            // With no MoMo service registered, the empty or null fee comes back unchanged, so
            // callers can receive null.
            if(momoService!=null)
                return String.valueOf(momoService.getServiceFee());
            else
                return fee;
        }else{
            return fee;
        }
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * Null and empty labels both get the default, because TextUtils.isEmpty covers both.
     */
    public String getMerchantNameLabel() {
        return TextUtils.isEmpty(merchantNameLabel) ? "Nhà cung cấp" : merchantNameLabel;
    }

    public void setMerchantNameLabel(String merchantNameLabel) {
        this.merchantNameLabel = merchantNameLabel;
    }

    public JSONObject getObjExtra() {
        return objExtra;
    }

    public void setObjExtra(JSONObject objExtra) {
        this.objExtra = objExtra;
    }
}
