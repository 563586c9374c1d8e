package com.pellavio.tooltip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

final class Utils {

    private Utils() {
    }

    /**
     * Tries to unwrap the given {@link Context} object as {@link Activity}.
     *
     * @param cont the context that may or may not be an activity
     * @return the unwrapped activity, or null
     */
    @Nullable
    static Activity getActivity(@Nullable Context cont) {
        // Walks down the ContextWrapper chain until an Activity is found; any other context type
        // ends the walk with null.
        return cont == null ? null : cont instanceof Activity ? (Activity) cont :
               cont instanceof ContextWrapper ? getActivity(((ContextWrapper) cont).getBaseContext()) : null;
    }

    /**
     * Helper method for logging messages with {@link Log}.
     * The format string is used as format for
     * {@link String#format(String, Object...)}.
     *
     * @param tag    the tag to be used for log entries
     * @param level  the log level for the entry (values according to those defined in {@link Log})
     * @param format a format string used for the log message
     * @param args   arguments to insert in the format string
     * @see Log
     */
    static void log(String tag, int level, String format, Object... args) {
        // Any level not listed, including values outside the Log constants, is logged as verbose.
        switch (level) {

            case Log.ERROR:
                // String.format runs for every call, so a format with more specifiers than args
                // throws before anything is logged.
                Log.e(tag, String.format(format, args));
                break;

            case Log.WARN:
                Log.w(tag, String.format(format, args));
                break;

            case Log.INFO:
                Log.i(tag, String.format(format, args));
                break;

            case Log.DEBUG:
                Log.d(tag, String.format(format, args));
                break;

            case Log.VERBOSE:
            default:
                Log.v(tag, String.format(format, args));
                break;
        }
    }

    /**
     * Compares two object taking null references into consideration.
     *
     * @param a the first object
     * @param b the second object
     * @return true if and only if both objects are null or the objects are equal
     */
    static boolean equals(@Nullable Object a, @Nullable Object b) {
        // Equality follows a.equals(b), so it is only symmetric if b's equals agrees.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Checks if a given {@link Rect} contains a rectangle reduced in size by
     * a given tolerance value.
     *
     * @param parentRect a rectangle that should contain the second rectangle
     * @param childRect  a rectangle to check if it is contained in the first rectangle
     * @param tolerance  a tolerance value to reduce the size of the second rectangle
     * @return {@code true} if the child rectangle (reduced in size) is contained within the parent rectangle, otherwise {@code false}
     */
    static boolean rectContainsRectWithTolerance(@NonNull Rect parentRect, @NonNull Rect childRect, int tolerance) {
        // A positive tolerance shrinks the child on all sides, e.g. child (10,10,50,50) with
        // tolerance 5 is tested as (15,15,45,45); a negative tolerance enlarges it.
        return parentRect.contains(childRect.left + tolerance,
                                   childRect.top + tolerance,
                                   childRect.right - tolerance,
                                   childRect.bottom - tolerance);
    }

}
