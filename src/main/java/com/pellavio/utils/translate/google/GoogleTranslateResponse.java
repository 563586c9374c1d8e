package com.pellavio.utils.translate.google;

/**
 * Google Translate's JSON answer, read with Gson.
 */
public class GoogleTranslateResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
