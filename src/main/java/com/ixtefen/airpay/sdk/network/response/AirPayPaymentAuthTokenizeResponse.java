/*
 * Adds the top-level "auth_token" string to the base response. Invalid JSON or a missing key
 * leaves authToken null, whatever code the base class parsed.
 */
package com.ixtefen.airpay.sdk.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public class AirPayPaymentAuthTokenizeResponse extends AirPayBaseResponse {

    private String authToken;
    
    public AirPayPaymentAuthTokenizeResponse(String strRep) {
        super(strRep);
    }

    @Override
    protected void fromJson(String strRep) {
        super.fromJson(strRep);

        try {
            JSONObject jsonObject = new JSONObject(strRep);
            authToken = jsonObject.getString("auth_token");
        } catch (JSONException e) {
            
        }
    }
    
    public String getAuthToken() {
        return authToken;
    }
}
