/*
 * Adds the top-level "passcode_token" string to the base response. If the text is not valid JSON
 * or the key is missing, password stays null, whatever code the base class parsed.
 */
package com.ixtefen.airpay.sdk.network.response;

import org.json.JSONException;
import org.json.JSONObject;

public class AirPayGetPassCodeResponse extends AirPayBaseResponse {

    private String password;
    
    public AirPayGetPassCodeResponse(String strRep) {
        super(strRep);
    }

    @Override
    protected void fromJson(String strRep) {
        super.fromJson(strRep);

        try {
            JSONObject jsonObject = new JSONObject(strRep);
            password = jsonObject.getString("passcode_token");
        } catch (JSONException e) {
            
        }
    }
    
    public String getPassword() {
        return password;
    }
}
