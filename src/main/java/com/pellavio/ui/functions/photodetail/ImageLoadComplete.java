package com.pellavio.ui.functions.photodetail;

/**
 * Told when the main image of a photo detail has loaded.
 */
public interface ImageLoadComplete {

    void onImageLoadComplete();
}
