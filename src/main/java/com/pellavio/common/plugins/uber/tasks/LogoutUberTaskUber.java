package com.pellavio.common.plugins.uber.tasks;

import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;
import com.pellavio.common.plugins.uber.manager.UberManager;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Revokes the user's Uber token, which signs the user out of Uber in the app.
 */
public class LogoutUberTaskUber extends BaseUberTask {
    public LogoutUberTaskUber(OnCallBackResponse listener) {
        super(listener);
    }

    private static String token() {
        return UberManager.getInstance().getAccessToken() != null ? UberManager.getInstance().getAccessToken().getAccessToken() : "";
    }

    @Override
    Request.Builder buildRequest() {
        return new Request.Builder().url("https://login.uber.com/oauth/v2/revoke").post(new FormBody.Builder().add("token", token()).build());
    }
}
