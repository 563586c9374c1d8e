/*
 * Fluent builder for styled text. Each styled append wraps the text in a SpannableString, attaches
 * spans over its full length, adds it to one shared SpannableStringBuilder and returns this so
 * calls chain. The styled helpers skip null or empty text, while plain append passes its argument
 * straight through. build hands out that same builder rather than a copy, so later appends still
 * change text already given out. TouchableSpan is a click span that draws its own background and
 * underline.
 */
package com.pellavio.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public class SpannableStringBuilder2 {

    /**
     * The single buffer that every append writes to and that build returns.
     */
    SpannableStringBuilder builder = new SpannableStringBuilder();


    public SpannableStringBuilder2() {

    }

    /**
     * style is a Typeface constant such as Typeface.BOLD or Typeface.ITALIC. INCLUSIVE_EXCLUSIVE
     * means text later inserted at the start of the span takes the style, and text inserted at its
     * end does not.
     */
    public SpannableStringBuilder2 append(CharSequence charSequence, int style) {
        if (!android.text.TextUtils.isEmpty(charSequence)) {
            StyleSpan bss = new StyleSpan(style);
            SpannableString spentity = new SpannableString(charSequence);
            spentity.setSpan(bss, 0, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spentity);
        }
        return this;
    }

    /**
     * Adds the text with whatever spans it already carries; no empty check is made here.
     */
    public SpannableStringBuilder2 append(CharSequence charSequence) {
        builder.append(charSequence);
        return this;
    }


    public SpannableStringBuilder2 appendBold(CharSequence charSequence) {
        return append(charSequence, Typeface.BOLD);
    }

    public SpannableStringBuilder2 appendNormal(CharSequence charSequence) {
        return append(charSequence, Typeface.NORMAL);
    }

    /**
     * Text struck through, such as an old price; empty text is skipped.
     */
    public SpannableStringBuilder2 appendStrikethrough(CharSequence charSequence) {
        return appendWithSpan(charSequence, new StrikethroughSpan());
    }

    /**
     * Text raised above the line, such as a currency unit; empty text is skipped.
     */
    public SpannableStringBuilder2 appendSuperScript(CharSequence charSequence) {
        return appendWithSpan(charSequence, new SuperscriptSpan());
    }

    private SpannableStringBuilder2 appendWithSpan(CharSequence charSequence, Object span) {
        if (!android.text.TextUtils.isEmpty(charSequence)) {
            SpannableString spentity = new SpannableString(charSequence);
            spentity.setSpan(span, 0, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spentity);
        }
        return this;
    }

    public SpannableStringBuilder2 appendMultil(CharSequence charSequence, int textColor, int... styles) {
        return appendMultil(charSequence, textColor, false, styles);
    }

    public SpannableStringBuilder2 appendMultil(CharSequence charSequence, int textColor, boolean isHaveUnderline, int... styles) {
        return appendMultil(charSequence, textColor, isHaveUnderline, null, styles);
    }

    /**
     * Applies, in order, an optional click span, one StyleSpan per entry in styles, the colour and
     * an optional underline, each over the whole text. Example: ("Terms", Color.BLUE, true,
     * listener, Typeface.BOLD) appends blue, bold, underlined, clickable "Terms". Clicks only
     * reach the listener when the TextView showing the text has a movement method such as
     * LinkMovementMethod.
     */
    public SpannableStringBuilder2 appendMultil(CharSequence charSequence, int textColor, boolean isHaveUnderline, View.OnClickListener onClickListener, int... styles) {
        if (!android.text.TextUtils.isEmpty(charSequence)) {
            SpannableString spentity = new SpannableString(charSequence);
            if (onClickListener != null) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickListener.onClick(widget);
                    }
                };
                spentity.setSpan(clickableSpan, 0, charSequence.length(), 0);
            }
            // An empty styles array adds no StyleSpan, leaving only the colour and the optional
            // spans.
            for (int i = 0; i < styles.length; i++) {
                StyleSpan bss = new StyleSpan(styles[i]);
                spentity.setSpan(bss, 0, charSequence.length(), 0);
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
            spentity.setSpan(foregroundColorSpan, 0, charSequence.length(), 0);
            if (isHaveUnderline) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spentity.setSpan(underlineSpan, 0, charSequence.length(), 0);
            }
            append(spentity);
        }
        return this;
    }

    public SpannableStringBuilder2 appendUnderline(CharSequence charSequence) {
        if (!android.text.TextUtils.isEmpty(charSequence)) {
            UnderlineSpan bss = new UnderlineSpan();
            SpannableString spentity = new SpannableString(charSequence);
            spentity.setSpan(bss, 0, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spentity);
        }
        return this;
    }

    /**
     * Underlined text whose clicks go to onClickListener; the listener is only read at click time,
     * inside the span.
     */
    public SpannableStringBuilder2 appendUnderline(CharSequence charSequence, View.OnClickListener onClickListener) {
        if (!android.text.TextUtils.isEmpty(charSequence)) {
            UnderlineSpan bss = new UnderlineSpan();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClickListener.onClick(widget);
                }
            };
            SpannableString spentity = new SpannableString(charSequence);
            spentity.setSpan(bss, 0, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spentity.setSpan(clickableSpan, 0, charSequence.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spentity);
        }
        return this;
    }

    public int length() {
        return builder.length();
    }

    /**
     * Returns the live builder, not a snapshot.
     */
    public SpannableStringBuilder build() {
        return builder;
    }

    /**
     * An inner class, so an instance needs an enclosing SpannableStringBuilder2, and subclasses
     * must supply onClick. The no-argument constructor leaves a white background and no underline.
     */
    public abstract class TouchableSpan extends ClickableSpan {

        private int mBackgroundColor = Color.WHITE;

        private boolean isUnderLine = false;

        public TouchableSpan(int mBackgroundColor, boolean isUnderLine) {
            this.mBackgroundColor = mBackgroundColor;
            this.isUnderLine = isUnderLine;
        }

        public TouchableSpan() {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first to set the link colour, then the background colour and underline
            // flag override what it set.
            super.updateDrawState(ds);
            ds.bgColor = mBackgroundColor;
            ds.setUnderlineText(isUnderLine);
        }
    }

}
