package com.pellavio.ui.functions.post.review;

import android.text.TextWatcher;

/**
 * Watches a field of the review being written; only afterTextChanged is needed, the other two
 * callbacks do nothing.
 */
public abstract class EditListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
