package com.pellavio.tablenow.views;

import android.text.TextWatcher;

/**
 * TextWatcher for callers that only need afterTextChanged; the other two callbacks do nothing.
 */
public abstract class TextWatcher2 implements TextWatcher {

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
