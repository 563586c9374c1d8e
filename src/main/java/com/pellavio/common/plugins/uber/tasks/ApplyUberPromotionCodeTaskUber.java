package com.pellavio.common.plugins.uber.tasks;

import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;

import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

/**
 * Applies a promotion code to the user's Uber account.
 */
public class ApplyUberPromotionCodeTaskUber extends BaseUberTask {
    private final String code;

    public ApplyUberPromotionCodeTaskUber(String code, OnCallBackResponse listener) {
        super(listener);
        this.code = code;
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url(apiUrl() + "/v1.2/me").patch(RequestBody.create(JSON, "{\"applied_promotion_codes\":" + JSONObject.quote(code) + "}"));
    }
}
