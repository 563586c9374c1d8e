/*
 * Null-safe emptiness checks for strings, char sequences, lists, arrays and text widgets, plus
 * lenient string-to-int parsing. The instance methods are reached through a shared instance that
 * is created on the first getInstance call; the rest are static.
 */
package com.pellavio.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

public class ValidUtil {

    private static ValidUtil instance;
    public static ValidUtil getInstance(){
        if(instance == null){
            instance = new ValidUtil();
        }
        return instance;
    }

    //  String value
    public boolean isEmpty(String data){
       return TextUtils.isEmpty(data);
    }

    public boolean isEmpty(List<?> data){
        return data == null || data.size() <= 0;
    }

    /**
     * Returns 0 when NumberParseUtils throws NumberFormatException, so 0 also stands for
     * unparseable input. Any other exception propagates.
     */
    public int stringToInt(String str) {
        int num = 0;
        try {
            num = NumberParseUtils.newInstance().parseInt(str);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    public static boolean isListEmpty(final List<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isTextEmpty(final CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isArrayEmpty(final Object[] items) {
        return items == null || items.length == 0;
    }

    public static boolean isArrayEmpty(final String[] items) {
        return items == null || items.length == 0;
    }

    public static boolean isArrayEmpty(final long[] items) {
        return items == null || items.length == 0;
    }

    public static boolean isArrayEmpty(final int[] items) {
        return items == null || items.length == 0;
    }

    /**
     * True when no texts are given or at least one is null or empty. For example, ("a", "") gives
     * true.
     */
    public static boolean isTextEmptyAny(final CharSequence... texts) {
        if (texts == null || texts.length <= 0) {
            return true;
        }
        for (final CharSequence text : texts) {
            if (isTextEmpty(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when no texts are given or every one is null or empty. For example, ("a", "") gives
     * false.
     */
    public static boolean isTextEmptyAll(final CharSequence... texts) {
        if (texts == null || texts.length <= 0) {
            return true;
        }
        for (final CharSequence text : texts) {
            if (!isTextEmpty(text)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null view counts as empty, and text is trimmed, so whitespace alone is empty too.
     */
    public static boolean isTextViewEmpty(final TextView textView) {
        return textView != null ? isTextEmpty(textView.getText().toString()
                .trim())
                : true;
    }

    public static boolean isEditTextEmpty(final EditText editText) {
        return editText != null ? isTextEmpty(editText.getText().toString()
                .trim())
                : true;
    }

}
