package com.pellavio.utils.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pellavio.utils.Callback;

/**
 * Shows the loaded bitmap in the image view and tells the callback, if any, whether loading
 * succeeded.
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

    private final Callback callback;

    public MyBitmapImageViewTarget(ImageView view, Callback callback) {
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
            callback.onError("", e != null ? e.getMessage() : "");
        }
    }
}
