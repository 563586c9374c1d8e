/*
 * Accumulates styled text in one SpannableStringBuilder through chainable append calls, each
 * returning this. Every styled variant wraps its input in a new SpannableString, spans the whole
 * input with the requested styles, and passes it to append(CharSequence), the only method that
 * writes to the builder. Styled variants skip null or empty input without error. build() hands out
 * the live builder itself, so appending after build() still changes the text the caller received.
 */
package com.pellavio.deliverynow.common.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.pellavio.utils.ValidUtil;

public class SpannableStringBuilder2 {
    /**
     * Sole store of appended text; read by length() and returned as-is from build().
     */
    SpannableStringBuilder builder;

    public SpannableStringBuilder2(){
        builder = new SpannableStringBuilder();
    }


    /**
     * Applies one StyleSpan with the given Typeface style constant, e.g. Typeface.ITALIC, across
     * the whole input. INCLUSIVE_EXCLUSIVE keeps the span's end closed, so text added by the next
     * append, which lands right after it, does not inherit the style.
     */
    public SpannableStringBuilder2 append(CharSequence str, int bold){
        if(!TextUtils.isEmpty(str)){
            StyleSpan styleSpan = new StyleSpan(bold);
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(styleSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spannableString);
        }
        return this;
    }

    /**
     * Unstyled pass-through that every other append ends in; unlike the styled variants it does
     * not check for empty input.
     */
    public SpannableStringBuilder2 append(CharSequence text){
        builder.append(text);
        return this;
    }

    public SpannableStringBuilder2 appendBold(CharSequence str){
        return append(str, Typeface.BOLD);
    }

    /**
     * Still attaches a StyleSpan, using Typeface.NORMAL, and still skips empty input like the
     * other styled variants.
     */
    public SpannableStringBuilder2 appendNormal(CharSequence str){
        append(str, Typeface.NORMAL);
        return this;
    }

    /**
     * Shorthand for no underline and no click listener.
     */
    public SpannableStringBuilder2 appendMultil(CharSequence text, int color , int ... bolds){
        return appendMultil(text, color, false, bolds);
    }
    public SpannableStringBuilder2 appendMultil(CharSequence text, int color , boolean isUnderline, int ... bolds){
        return appendMultil( text, color, isUnderline, null, bolds);
    }

    /**
     * Layers spans over the whole text in this order: an optional click span, one StyleSpan per
     * entry in bolds (so BOLD and ITALIC together give bold italic), the color, then an optional
     * underline. Taps reach the listener only if the hosting TextView dispatches ClickableSpan
     * touches, for example through LinkMovementMethod.
     */
    public SpannableStringBuilder2 appendMultil(CharSequence text, int color , boolean isUnderline, View.OnClickListener onClickListener, int ... bolds){
        if(!TextUtils.isEmpty(text)) {
            Spannable spannableString = new SpannableString(text);

            if(onClickListener != null) {
                // ClickableSpan's default drawing underlines its text, so a clickable segment
                // shows an underline even when isUnderline is false.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        onClickListener.onClick(widget);
                    }
                };
                spannableString.setSpan(clickableSpan, 0, text.length(), 0);
            }

            // When ValidUtil reports bolds as empty, no StyleSpan is added and the text keeps the
            // surrounding weight.
            if(!ValidUtil.isArrayEmpty(bolds)) {
                for(int i=0; i<bolds.length; i++){
                    StyleSpan styleSpan = new StyleSpan(bolds[i]);
                    spannableString.setSpan(styleSpan, 0, text.length(), 0);
                }
            }
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(foregroundColorSpan, 0, text.length(), 0);

            if(isUnderline){
                UnderlineSpan underlineSpan = new UnderlineSpan();
                spannableString.setSpan(underlineSpan, 0, text.length(), 0);
            }
            append(spannableString);
        }
        return this;
    }

    /**
     * Raises the whole input above the baseline; later appends are not raised because the span
     * excludes its end.
     */
    public SpannableStringBuilder2 appendSuperScript(CharSequence str){
        if(!TextUtils.isEmpty(str)) {
            SuperscriptSpan superscriptSpan = new SuperscriptSpan();
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(superscriptSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spannableString);
        }
        return this;
    }

    public SpannableStringBuilder2 appendUnderline(CharSequence str){
        if(!TextUtils.isEmpty(str)) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(underlineSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spannableString);
        }
        return this;
    }

    /**
     * Puts the underline and the click handling on the same range; the listener receives the
     * tapped view.
     */
    public SpannableStringBuilder2 appendUnderline(CharSequence str, View.OnClickListener onClickListener){
        if(!TextUtils.isEmpty(str)) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClickListener.onClick(widget);
                }
            };
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(underlineSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            append(spannableString);
        }
        return this;
    }

    /**
     * Counts the characters of all appended text, styled or not; spans add no length.
     */
    public int length(){
        return builder.length();
    }

    /**
     * Returns the internal builder, not a copy.
     */
    public SpannableStringBuilder build(){
        return builder;
    }
}
