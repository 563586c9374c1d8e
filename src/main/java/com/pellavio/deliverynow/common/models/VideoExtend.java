/*
 * Adds two playback flags, autoplay and mute, to the shared Video model, plus a check of whether
 * the video's type string names YouTube.
 */
package com.pellavio.deliverynow.common.models;

import com.pellavio.common.model.Video;

public class VideoExtend extends Video {

    private boolean autoPlay;
    private boolean mute;

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isYoutube() {
        // The literal is the receiver, so a null type yields false instead of throwing, and any
        // letter case of the word matches.
        return "youtube".equalsIgnoreCase(getTypeVideo());
    }

}
