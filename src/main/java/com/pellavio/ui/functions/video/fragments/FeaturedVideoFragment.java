package com.pellavio.ui.functions.video.fragments;

/**
 * The featured videos ("featured" is the source sent to the server).
 */
public class FeaturedVideoFragment extends CommonVideoFragment {
    public FeaturedVideoFragment() {
        source = "featured";
    }
}
