package com.pellavio.common.utils;

import android.widget.ImageView;

/**
 * Shows the loaded bitmap in the view and tells the callback, when one is given, how the load
 * went: the delivery part's MyBitmapImageViewTarget under the name that common's ImageLoader uses.
 */
public class MyBitmapImageViewTarget extends com.pellavio.deliverynow.common.utils.MyBitmapImageViewTarget {

    public MyBitmapImageViewTarget(ImageView view, Callback callback) {
        super(view, callback);
    }
}
