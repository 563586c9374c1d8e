package com.pellavio.listeners;

import android.os.Bundle;

/**
 * Message between the parts of a screen: a tag, an id and optional data.
 */
public interface BaseListener {

    void onListener(String tag, int id, Bundle bundle);
}
