package com.pellavio.listeners;

/**
 * A view that plays a video and must pause it, for example when another one starts.
 */
public interface IPauseVideo {

    void onPauseVideo();
}
