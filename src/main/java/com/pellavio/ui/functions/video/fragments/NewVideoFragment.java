package com.pellavio.ui.functions.video.fragments;

/**
 * Latest videos: the server's "new" source.
 */
public class NewVideoFragment extends CommonVideoFragment {

    public NewVideoFragment() {
        source = "new";
    }
}
