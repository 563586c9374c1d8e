package com.pellavio.deliverynow.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Puts the loaded bitmap in the view and tells the loader's callback, if any, whether loading
 * worked.
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    private ImageLoader.Callback callback;

    public MyBitmapImageViewTarget(ImageView view, ImageLoader.Callback callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (callback != null) {
            callback.onError();
        }
    }
}
