package com.pellavio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reading YouTube links.
 */
public class YoutubeUtils {

    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube(?:-nocookie)?\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/|shorts/))([A-Za-z0-9_-]{11})");

    /**
     * The 11-character id of the video of a youtube.com or youtu.be link; the text itself when it
     * is not such a link (it may already be an id).
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : url;
    }
}
