package com.ixtefen.airpay.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the AirPay screens: hashing, the 3-D Secure form and the connection check.
 */
public class AirPayGeneralUtils {

    /**
     * Lower-case hex SHA-256 of the UTF-8 text; the passcode is only ever sent in this form.
     */
    public static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * An HTML page that posts the card holder to the card issuer's 3-D Secure page as soon as it
     * loads. validationData is the gateway's JSON with the issuer url ("acs_url"), the request
     * ("pa_req"), the merchant data ("md") and the return url ("term_url"); the issuer answers on
     * the return url with a page holding the PaRes and MD fields that the screen reads.
     */
    public static String generateVerifyCyberSourceVerifyForm(String validationData) {
        String acsUrl = "";
        String paReq = "";
        String md = "";
        String termUrl = "";
        if (!TextUtils.isEmpty(validationData)) {
            try {
                JSONObject jsonObject = new JSONObject(validationData);
                acsUrl = jsonObject.optString("acs_url");
                paReq = jsonObject.optString("pa_req");
                md = jsonObject.optString("md");
                termUrl = jsonObject.optString("term_url");
            } catch (JSONException e) {
            }
        }
        return "<html><body onload=\"document.forms[0].submit()\">"
                + "<form method=\"POST\" action=\"" + Html.escapeHtml(acsUrl) + "\">"
                + "<input type=\"hidden\" name=\"PaReq\" value=\"" + Html.escapeHtml(paReq) + "\"/>"
                + "<input type=\"hidden\" name=\"TermUrl\" value=\"" + Html.escapeHtml(termUrl) + "\"/>"
                + "<input type=\"hidden\" name=\"MD\" value=\"" + Html.escapeHtml(md) + "\"/>"
                + "</form></body></html>";
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
