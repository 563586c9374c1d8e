package com.pellavio.utils;

import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Text without its accents, for searches that should match "Hà Nội" when "ha noi" is typed.
 */
public class AccentRemover {

    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * The text with its accents removed; "đ" and "Đ", which are letters of their own, become "d"
     * and "D". Null gives "".
     */
    public static String removeAccent(CharSequence text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return DIACRITICS.matcher(decomposed).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    /**
     * The text without accents and without any white space.
     */
    public static String removeAccentAndSpace(String text) {
        return removeAccent(text).replaceAll("\\s", "");
    }

    /**
     * The number of Thai characters that take a place of their own: vowel and tone marks written
     * above or below a letter are not counted.
     */
    public static int countThai(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.THAI
                    && Character.getType(c) != Character.NON_SPACING_MARK) {
                count++;
            }
        }
        return count;
    }
}
