// Stand-in for AndroidYouTubePlayer's AbstractYouTubePlayerListener (the 7.x API is not served).
package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Hears player events; only onReady is reported by this stand-in.
 */
public abstract class AbstractYouTubePlayerListener {

    public void onReady() {
    }
}
