package com.pellavio.common.model;

import java.io.Serializable;

/**
 * System parameters of the metadata.
 */
public class SystemParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uploadUrl;
    private BackgroundImage backgroundImage;
    private HomeBackground homeBackground;

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public BackgroundImage getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(BackgroundImage backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setHomeBackground(HomeBackground homeBackground) {
        this.homeBackground = homeBackground;
    }

    public HomeBackground getHomeBackground() {
        return homeBackground;
    }
}
