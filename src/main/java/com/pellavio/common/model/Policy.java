package com.pellavio.common.model;

import java.io.Serializable;

/**
 * The terms of a bank card offer, with the link to read them.
 */
public class Policy implements Serializable {
    private static final long serialVersionUID = 1L;

    private String linkName;
    private String linkHint;
    private String linkValue;

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkHint(String linkHint) {
        this.linkHint = linkHint;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
