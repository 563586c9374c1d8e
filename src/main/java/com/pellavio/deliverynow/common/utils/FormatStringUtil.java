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
        // The end is taken from the raw string length. If markup shortens the parsed text, this
        // end can be past its end.
        return SpannableString(sequence, 0, sequence.length(), sizer);
    }
}
