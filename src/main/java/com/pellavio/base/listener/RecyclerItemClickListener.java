package com.pellavio.base.listener;

import android.content.Context;

/**
 * The row tap listener of com.pellavio.listeners under the base package, where the base list
 * presenters look for it; its OnItemClickListener is the same interface.
 */
public class RecyclerItemClickListener extends com.pellavio.listeners.RecyclerItemClickListener {

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        super(context, listener);
    }
}
