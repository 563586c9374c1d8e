package com.pellavio.listeners;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list that does not scroll by itself, for a list shown inside a scrolling page.
 */
public class NoScrollLinearLayoutManager extends LinearLayoutManager {

    public NoScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
