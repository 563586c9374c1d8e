package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The text that explains e-cards.
 */
public class WhatIsECardMod implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
