package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A social network linked to the user's account.
 */
public class SocialLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String networkName;
    private boolean syndicationSetting;

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public boolean isSyndicationSetting() {
        return syndicationSetting;
    }

    public void setSyndicationSetting(boolean syndicationSetting) {
        this.syndicationSetting = syndicationSetting;
    }
}
