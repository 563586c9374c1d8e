/*
 * A SpannableStringBuilder whose append(text, style) wraps bold text in literal "<b>" and "</b>"
 * characters instead of adding a span, so "Name" becomes "<b>Name</b>". Other styles append the
 * text unchanged, and empty text is skipped.
 */
package com.pellavio.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;

public class SpannableStringBuilder3 extends SpannableStringBuilder {

    public SpannableStringBuilder append(CharSequence text, int style) {
        if (!android.text.TextUtils.isEmpty(text)) {
            if (Typeface.BOLD == style) {
                apBold(text);
            } else
                append(text);
        }
        return this;
    }

    private void apBold(CharSequence text) {
        append("<b>");
        append(text);
        append("</b>");
    }
}
