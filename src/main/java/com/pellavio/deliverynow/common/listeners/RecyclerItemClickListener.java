package com.pellavio.deliverynow.common.listeners;

import android.content.Context;

/**
 * The row tap listener of com.pellavio.listeners under the name that the delivery lists use; its
 * OnItemClickListener is the same interface.
 */
public class RecyclerItemClickListener extends com.pellavio.listeners.RecyclerItemClickListener {

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
