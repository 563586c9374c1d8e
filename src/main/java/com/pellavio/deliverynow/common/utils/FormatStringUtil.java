package com.pellavio.deliverynow.common.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

public class FormatStringUtil {
    /**
     * start and end are offsets into the text after HTML is parsed, not into the raw string.
     * Offsets outside that text throw.
     */
    public static Spannable SpannableString(String sequence, int start, int end, float sizer){
        Spannable spannable = new SpannableString(Html.fromHtml(sequence));//parse HTML markup
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(sizer);
        spannable.setSpan(relativeSizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable SpannableString(String sequence, float sizer) {
        // The end is taken from the length of the parsed text, so it stays within that text
        // even when markup makes it shorter than the raw string.
        return SpannableString(sequence, 0, Html.fromHtml(sequence).length(), sizer);
    }
}
