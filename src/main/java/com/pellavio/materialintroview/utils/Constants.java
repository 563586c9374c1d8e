/*
 * Shared defaults for the intro overlay. They are public non-final statics, so any code can change
 * them globally. The mask colour is ARGB black with alpha 0x70.
 */
package com.pellavio.materialintroview.utils;

import android.graphics.Color;

public class Constants {
    public static int DEFAULT_MASK_COLOR = 0x70000000;
    public static long DEFAULT_DELAY_MILLIS = 0;
    public static long DEFAULT_FADE_DURATION = 700;
    public static int DEFAULT_TARGET_PADDING = 10;
    public static int DEFAULT_DOT_SIZE = 55;
    public static int DEFAULT_COLOR_TEXTVIEW_INFO = Color.BLACK;
}
