package com.pellavio.common.plugins.uber.tasks;

import android.os.AsyncTask;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.common.plugins.uber.listeners.OnCallBackResponse;
import com.pellavio.common.plugins.uber.manager.UberManager;
import com.pellavio.common.plugins.uber.model.AccessToken;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * One call to the Uber API with the user's token, made in the background; the answer, read in
 * full, goes to the listener on the main thread, or null when the call failed.
 */
abstract class BaseUberTask extends AsyncTask<Void, Void, Response> {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final OnCallBackResponse listener;

    BaseUberTask(OnCallBackResponse listener) {
        this.listener = listener;
    }

    /**
     * The Uber API, the sandbox one for demo builds.
     */
    static String apiUrl() {
        return ApplicationConfigs.getInstance().isBuildDemo() ? "https://sandbox-api.uber.com" : "https://api.uber.com";
    }

    /**
     * The request to make, without its authorization.
     */
    abstract Request.Builder buildRequest();

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Response doInBackground(Void... params) {
        Request.Builder builder = buildRequest();
        AccessToken token = UberManager.getInstance().getAccessToken();
        if (token != null && token.getAccessToken() != null) {
            builder.header("Authorization", "Bearer " + token.getAccessToken());
        }
        builder.header("Accept-Language", "en_US");
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            MediaType type = body != null ? body.contentType() : JSON;
            return response.newBuilder().body(ResponseBody.create(type, text)).build();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
