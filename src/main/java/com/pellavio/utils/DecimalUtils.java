package com.pellavio.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats shown to the user.
 */
public class DecimalUtils {

    /**
     * Groups thousands with ',' and keeps up to three decimals, trailing zeros dropped:
     * 1234.5 gives "1,234.5", 20000 gives "20,000".
     */
    public static String decimalFormatDefault(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        return new DecimalFormat("#,###.###", symbols).format(value);
    }
}
