package com.pellavio.utils;

import java.util.regex.Pattern;

/**
 * Checks that a text is a hex colour: "#" and 3, 6 or 8 hex digits.
 */
public class HexColorValidator {

    private static final Pattern HEX_COLOR = Pattern.compile("^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");

    public static HexColorValidator newInstance() {
        return new HexColorValidator();
    }

    public boolean validate(String hexColor) {
        return hexColor != null && HEX_COLOR.matcher(hexColor.trim()).matches();
    }
}
