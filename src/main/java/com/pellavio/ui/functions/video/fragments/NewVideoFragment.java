package com.pellavio.ui.functions.video.fragments;

/**
 * The latest videos ("new" is the source sent to the server).
 */
public class NewVideoFragment extends CommonVideoFragment {
    public NewVideoFragment() {
        source = "new";
    }
}
