/*
 * Abstract clickable span that overrides updateDrawState with an empty body, leaving the text's
 * paint unchanged.
 */
package com.pellavio.ui.functions.ecoupon.model;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class MyClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
