package com.pellavio.listeners;

import android.content.Context;

/**
 * Vertical list that does not scroll by itself: the delivery screens' NoScrollLinearLayoutManager
 * under the name that these screens use.
 */
public class NoScrollLinearLayoutManager extends com.pellavio.deliverynow.deliverynow.views.NoScrollLinearLayoutManager {
    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }
}
