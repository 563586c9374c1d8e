// Stand-in for AndroidYouTubePlayer's YouTubePlayer (the 7.x API is not served): video playback is a service that this build does not have.
package com.pierfrancescosoffritti.youtubeplayer.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app asks of the player (video, start second, playing, muted) and shows it on
 * the player view; no video is streamed.
 */
public final class YouTubePlayer {

    private final YouTubePlayerView view;
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private String videoId;
    private float startSeconds;
    private boolean playing;
    private boolean muted;

    YouTubePlayer(YouTubePlayerView view) {
        this.view = view;
    }

    public boolean addListener(AbstractYouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    List<AbstractYouTubePlayerListener> getListeners() {
        return listeners;
    }

    /** Loads the video and plays it from startSeconds. */
    public void loadVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        playing = true;
        view.showState(this);
    }

    /** Loads the video at startSeconds without playing it. */
    public void cueVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
        playing = false;
        view.showState(this);
    }

    public void pause() {
        playing = false;
        view.showState(this);
    }

    public void mute() {
        muted = true;
        view.showState(this);
    }

    public void unMute() {
        muted = false;
        view.showState(this);
    }

    String describe() {
        if (videoId == null) {
            return "";
        }
        return "Video " + videoId + (startSeconds > 0 ? " from " + (int) startSeconds + "s" : "")
                + (playing ? " (playing)" : " (paused)") + (muted ? " (muted)" : "");
    }
}
