/*
 * Builds currency text for prices. The unit comes from the server-region flags in FoodySettings,
 * and formatCurrency places it after the number only for Vietnam. currencyMapping is filled once
 * at class load from every available locale, keyed by country code.
 */
package com.pellavio.utils;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CurrencyUtils {
    private static String SPACE = " ";
    /**
     * Maps a country code to a currency symbol, and a later locale with the same country replaces
     * an earlier entry.
     */
    private static Map<String, String> currencyMapping = getAvailableCurrencies();

    /**
     * Indonesia is checked first, then Thailand; any other server falls back to "đồng".
     */
    public static String getCurrenyCurrency() {
        if (FoodySettings.getInstance().isIndoServer()) {
            return "Rp";
        } else if (FoodySettings.getInstance().isThaiServer()) {
            return "บาท";
        }
        return "đồng";
    }

    public static String getCurrency(String countryCode) {
        // Upper-casing lets "vn" match "VN"; an unknown code gives null and a null code throws.
        return currencyMapping.get(countryCode.toUpperCase());
    }

    /**
     * For "50000", Vietnam gives "50000 đồng " and Indonesia "Rp 50000 ", both with a trailing
     * space.
     */
    public static String formatCurrency(String price) {
        if (FoodySettings.getInstance().isVietNamServer()) {
            return price + SPACE + getCurrenyCurrency() + SPACE;
        } else {
            return getCurrenyCurrency() + SPACE + price + SPACE;
        }
    }

    /**
     * An empty or "0" bound counts as unset. Both bounds give "100 đồng - 200 đồng", only min
     * gives " > 100 đồng", only max gives " < 200 đồng", and neither gives "".
     */
    public static String getPriceRange(String minPrice, String maxPrice) {
        String range = "";
        final String currency = CurrencyUtils.getCurrenyCurrency();

        boolean hasMinMaxPrice = hasMinMaxPrice(minPrice, maxPrice);
        if (!android.text.TextUtils.isEmpty(minPrice) && !"0".equals(minPrice)) {
            if (!hasMinMaxPrice) range += " > ";
            if (FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer())
                range += minPrice + " " + currency;
            else range += currency + " " + minPrice;
        }

        if (!android.text.TextUtils.isEmpty(maxPrice) && !"0".equals(maxPrice)) {
            if (!hasMinMaxPrice) range += " < ";
            else range += " - ";
            if (FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer())
                range += maxPrice + " " + currency;
            else range += currency + " " + maxPrice;
        }

        return range;
    }

    private static boolean hasMinMaxPrice(String minPrice, String maxPrice) {
        return !TextUtils.isEmpty(minPrice) && !"0".equals(minPrice) && !TextUtils.isEmpty(maxPrice) && !"0".equals(maxPrice);
    }

    private static Map getAvailableCurrencies() {
        Locale[] locales = Locale.getAvailableLocales();
        Map currencies = new TreeMap();
        for (Locale locale : locales) {
            try {
                currencies.put(locale.getCountry(), Currency.getInstance(locale).getSymbol());
            } catch (Exception exc) {
                // No currency for this locale
            }
        }
        return currencies;
    }
}
