/*
 * Text checks that treat null, blank text and the word "null" alike, plus a left-truncation
 * helper.
 */
package com.pellavio.utils;

public class TextUtils {

    public static boolean isEmpty(String text) {
        // Example: " NULL " trims to "null" and counts as empty.
        return text == null || android.text.TextUtils.isEmpty(text.trim()) || "null".equalsIgnoreCase(text.toLowerCase().trim());
    }

    /**
     * ("Amsterdam", 3) returns "Ams"; shorter text comes back unchanged.
     */
    public static String getSubStringLeft(String cityName, int subNumber) {
        if (!ValidUtil.isTextEmpty(cityName) && cityName.length() > subNumber) {
            cityName = cityName.substring(0, subNumber);
        }
        return cityName;
    }

}
