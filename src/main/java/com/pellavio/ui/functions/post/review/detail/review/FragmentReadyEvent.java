package com.pellavio.ui.functions.post.review.detail.review;

/**
 * Told by a detail fragment, to its host, that it is ready.
 */
public interface FragmentReadyEvent {

    void onReady();
}
