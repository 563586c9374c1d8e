package com.ixtefen.airpay.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra data sent to the AirPay app with a request: the SDK version of the caller and the lowest
 * AirPay app version that can serve it.
 */
public class APExtraData {

    private final int sdkVersion;
    private final int minVersion;

    public APExtraData(int sdkVersion, int minVersion) {
        this.sdkVersion = sdkVersion;
        this.minVersion = minVersion;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /**
     * The form the AirPay app reads from the "air_sdk_extra_data" extra.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdk_version", sdkVersion);
            jsonObject.put("min_version", minVersion);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }
}
