package com.pellavio.deliverynow.common.utils;

import java.util.regex.Pattern;

/**
 * Tells whether a text is a hex colour such as "#fff" or "#1a2b3c".
 */
public class HexColorValidator {

    private static final Pattern HEX_PATTERN = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");

    public boolean validate(String hex) {
        return hex != null && HEX_PATTERN.matcher(hex).matches();
    }
}
