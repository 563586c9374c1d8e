/*
 * Turns text into numbers and booleans, falling back to zero or false instead of throwing. Null or
 * blank input returns the default at once. parseDouble reads through a locale NumberFormat. The
 * int, long and float parsers first drop plus signs and commas with replace, then use the standard
 * Java parsers. Any parse failure is printed and swallowed, so a caller cannot tell a real 0 from
 * bad input.
 */
package com.pellavio.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberParseUtils {

    private NumberFormat numberFormat;

    private NumberParseUtils(Locale locale) {
        numberFormat = NumberFormat.getInstance(locale);
    }

    public static NumberParseUtils newInstance() {
        // English by default, so a comma is a grouping separator and a period is the decimal
        // point.
        return newInstance(Locale.ENGLISH);
    }

    public static NumberParseUtils newInstance(Locale locale) {
        return new NumberParseUtils(locale);
    }

    /**
     * NumberFormat.parse reads as much of a number as it can from the start of the text, so
     * "1,234.5" gives 1234.5 and "12kg" gives 12.
     */
    public double parseDouble(String str) {
        double result = 0;
        if (str == null || android.text.TextUtils.isEmpty(str.trim())) {
            return result;
        }
        try {
            result = numberFormat.parse(str).doubleValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public float parseFloat(String str) {
        float result = 0;
        if (str == null || android.text.TextUtils.isEmpty(str.trim())) return result;
        try {
            result = Float.parseFloat(replace(str));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Example: "+1,200" becomes "1200" and returns 1200; a minus sign is kept, so "-5" gives -5.
     * Digits outside the int range, or spaces around them, make the parse fail and yield 0.
     */
    public int parseInt(String str) {
        int result = 0;
        if (str == null || android.text.TextUtils.isEmpty(str.trim())) return result;
        try {
            result = Integer.parseInt(replace(str));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public long parseLong(String str) {
        long result = 0;
        if (str == null || android.text.TextUtils.isEmpty(str.trim())) return result;
        try {
            result = Long.parseLong(replace(str));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * True for "true" or "yes" in any letter case; every other word gives false.
     */
    public boolean parseBoolean(String str) {
        boolean result = false;
        if (str == null || android.text.TextUtils.isEmpty(str.trim())) {
            return result;
        }

        try {
            result = Boolean.parseBoolean(str) || "yes".equalsIgnoreCase(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Strips sign and thousands separators before parsing
    private String replace(String txt) {
        return android.text.TextUtils.isEmpty(txt) ? null : txt.replace("+", "").replace(",", "");
    }
}
