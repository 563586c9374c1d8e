/*
 * Adds auth-method data to the base response. When the parsed code is 0, the "auth_method" object
 * becomes an AirPayAthMethodData that holds its name and, only for the credit method, a partner
 * order id and a credit auth request.
 */
package com.ixtefen.airpay.sdk.network.response;

import com.ixtefen.airpay.sdk.data.AirPayAthMethodData;

import org.json.JSONException;
import org.json.JSONObject;

public class AirPayAuthMethodResponse extends AirPayBaseResponse {

    private AirPayAthMethodData airPayAthMethodData;
    public AirPayAuthMethodResponse(String strRep) {
        super(strRep);
    }

    @Override
    protected void fromJson(String strRep) {
        super.fromJson(strRep);
        try {
            // For a non-zero code, or when the text is not valid JSON, airPayAthMethodData stays
            // null.
            if(getCode() == 0) {
                JSONObject jsonObject = new JSONObject(strRep).optJSONObject("auth_method");
                airPayAthMethodData = parseAuthMethodData(jsonObject);
            }

        } catch(JSONException e) {

        }

    }

    /**
     * A missing object still gives an empty data instance. A missing name or partner_order_id
     * stops filling at that point and leaves later fields unset, while credit_auth_req defaults to
     * an empty string through optString. "credit" is matched ignoring case.
     */
    private AirPayAthMethodData parseAuthMethodData(JSONObject jsonObject) {
        AirPayAthMethodData airPayAthMethodData = new AirPayAthMethodData();
        if (jsonObject != null) {
            try {
                String methodName = jsonObject.getString("name");
                airPayAthMethodData.setName(methodName);
                if ("credit".equalsIgnoreCase(methodName)) {
                    airPayAthMethodData.setPartnerOrderId(jsonObject.getString("partner_order_id"));
                    String creditAuthToken = jsonObject.optString("credit_auth_req");
                    airPayAthMethodData.setCreditAuthRequest(creditAuthToken);
                }
            } catch (JSONException ignored) {
            }
        }
        return airPayAthMethodData;
    }

    public AirPayAthMethodData getAirPayAthMethodData() {
        return airPayAthMethodData;
    }

}
