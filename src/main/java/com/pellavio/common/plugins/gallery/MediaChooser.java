package com.pellavio.common.plugins.gallery;

/**
 * How the next gallery session chooses: one item only or several, and at most how many images and
 * videos. The screens that post media put these back to the defaults when they close.
 */
public class MediaChooser {
    public static final int DEFAULT_MAX_IMAGES = 30;
    public static final int DEFAULT_MAX_VIDEOS = 1;

    static boolean singleMode = false;
    static int maxImages = DEFAULT_MAX_IMAGES;
    static int maxVideos = DEFAULT_MAX_VIDEOS;

    public static void resetDefault() {
        singleMode = false;
        maxImages = DEFAULT_MAX_IMAGES;
        maxVideos = DEFAULT_MAX_VIDEOS;
    }
}
