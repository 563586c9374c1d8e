package com.pellavio.common.plugins.gallery;

/**
 * Names and switches that the gallery screens and their callers share.
 */
public class MediaConstants {
    /**
     * Result extras of the gallery: the chosen media (ArrayList of MediaModel) and how many images
     * and videos are chosen in all.
     */
    public static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";
    public static final String EXTRA_IMAGE_SELECTED_COUNTER = "extra_image_selected_counter";
    public static final String EXTRA_VIDEO_SELECTED_COUNTER = "extra_video_selected_counter";

    /**
     * The folder, under the public Pictures folder, that taken photos and videos go to.
     */
    public static final String folderName = "Foody";

    /**
     * Whether the gallery offers videos as well as images.
     */
    public static boolean showVideo = true;

    /**
     * Whether a video longer than the review video limit is refused.
     */
    public static final boolean ENFORCE_VIDEO_DURATION_LIMIT = true;
}
