package com.pellavio.common.plugins.uber.model;

import java.io.Serializable;

public class AccessToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean expires;
    private String accessToken;

    public boolean isExpires() {
        return expires;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
