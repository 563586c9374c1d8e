/*
 * Adds a list of payment options and the default option id to the base response; both are read
 * from the reply's "data" object.
 */
package com.ixtefen.airpay.sdk.network.response;

import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirPayGetPaymentOptionResponse extends AirPayBaseResponse {

    private List<AirPayPaymentOptionData> paymentOptionList;
    private String selectedOption;
    
    public AirPayGetPaymentOptionResponse(String strRep) {
        super(strRep);
    }

    @Override
    protected void fromJson(String strRep) {
        super.fromJson(strRep);

        try {
            JSONObject jsonObject = new JSONObject(strRep);
            // A missing "data" object skips both fields and leaves them null. A missing "default"
            // leaves selectedOption null, but the list has already been set by then.
            JSONObject data = jsonObject.getJSONObject("data");
            // The data object is turned back into text and parsed again inside
            // parsePaymentOptionList.
            paymentOptionList = parsePaymentOptionList(data.toString());
            selectedOption = data.getString("default");
        } catch (JSONException e) {
            
        }
    }
    
    /**
     * Every element of "payment_options" needs id, name, icon and description strings. The first
     * element lacking one ends the loop, and the options parsed before it are kept. A missing
     * array or null input gives an empty list, never null. Example: with three options where the
     * second has no "icon", the list holds only the first.
     */
    private List<AirPayPaymentOptionData> parsePaymentOptionList(String jsonStr) {
        List<AirPayPaymentOptionData> paymentOptionList = new ArrayList<>();
        
        if(jsonStr != null) {
            try {
                JSONArray jsonArray = new JSONObject(jsonStr).optJSONArray("payment_options");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject optionJson = jsonArray.getJSONObject(i);
                        AirPayPaymentOptionData paymentOptionData = new AirPayPaymentOptionData();
                        paymentOptionData.setOptionId(optionJson.getString("id"));
                        paymentOptionData.setName(optionJson.getString("name"));
                        paymentOptionData.setIcon(optionJson.getString("icon"));
                        paymentOptionData.setDescription(optionJson.getString("description"));

                        paymentOptionList.add(paymentOptionData);
                    }
                }
            } catch (JSONException e) {
                
            }
        }
        
        return paymentOptionList;
    }

    public List<AirPayPaymentOptionData> getPaymentOptionList() {
        return paymentOptionList;
    }

    public String getSelectedOption() {
        return selectedOption;
    }
}
