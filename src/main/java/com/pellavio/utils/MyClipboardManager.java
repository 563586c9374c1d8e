package com.pellavio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

public class MyClipboardManager {

    @SuppressLint("NewApi")
    public static void copyToClipboard(Context context, String text) {
        // Before API 11 only the text-based clipboard exists; later versions use ClipData with the
        // label "message".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("message", text);
            clipboard.setPrimaryClip(clip);
        }
    }
}
