package com.pellavio.deliverynow.common.listeners;

import android.text.TextWatcher;

/**
 * A TextWatcher for callers that only want afterTextChanged.
 */
public abstract class TextWatcher2 implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
