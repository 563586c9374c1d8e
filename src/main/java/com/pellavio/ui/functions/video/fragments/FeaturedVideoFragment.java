package com.pellavio.ui.functions.video.fragments;

/**
 * Featured videos: the server's "featured" source.
 */
public class FeaturedVideoFragment extends CommonVideoFragment {

    public FeaturedVideoFragment() {
        source = "featured";
    }
}
