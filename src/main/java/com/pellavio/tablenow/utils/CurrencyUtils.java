/*
 * Builds display strings for prices and maps country codes to currency symbols. The currency
 * label, and whether the number comes before or after it, depend on server flags in FoodySettings,
 * which are read on every call. A country-to-symbol map is built once from the available locales
 * when the class loads, and it is only read after that.
 */
package com.pellavio.tablenow.utils;

import android.text.TextUtils;

import com.pellavio.utils.FoodySettings;

import java.util.Currency;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CurrencyUtils {
    private static String SPACE = " ";
    public static String getCurrenyCurrency(){
        // There are only two labels: the first when isIndoServer is true, the second for every
        // other server.
        return FoodySettings.getInstance().isIndoServer() ? "Rp" : "đồng";
    }

    /**
     * Built during class initialization; looking up a code that is not in the map returns null.
     */
    private static Map<String, String> currencyMapping = getAvailableCurrencies();
    /**
     * Upper-cases the code before lookup, so "vn" and "VN" match the same entry; a null code
     * throws NullPointerException.
     */
    public static String getCurrency(String countryCode) {
        return currencyMapping.get(countryCode.toUpperCase());
    }

    /**
     * Vietnam servers put the label after the number and others put it before; both forms end with
     * a trailing space, e.g. price "50" with label L gives "50 L " or "L 50 ".
     */
    public static String formatCurrency(String price) {
        return FoodySettings.getInstance().isVietNamServer() ? price + SPACE + getCurrenyCurrency() + SPACE :
                getCurrenyCurrency() + SPACE + price + SPACE;
    }

    /**
     * Empty or "0" bounds are dropped. With label L on a non-Vietnam server: min "100" and max
     * "500" give "L 100 - L 500"; only min gives " > L 100"; only max gives " < L 500"; neither
     * gives an empty string.
     */
    public static String getPriceRange(String minPrice, String maxPrice) {
        String priceRange = "";
        String currency = getCurrenyCurrency();
        boolean hasMinAndMax = hasMinMaxPrice(minPrice, maxPrice);
        if (!TextUtils.isEmpty(minPrice) && !"0".equals(minPrice)) {
            if (!hasMinAndMax) priceRange += " > ";
            if (FoodySettings.getInstance().isVietNamServer())
                priceRange += minPrice + " " + currency;
            else
                priceRange += currency + " " + minPrice;
        }
        if (!TextUtils.isEmpty(maxPrice) && !"0".equals(maxPrice)) {
            if (!hasMinAndMax) priceRange += " < ";
            else  priceRange += " - ";
            if (FoodySettings.getInstance().isVietNamServer())
                priceRange += maxPrice + " " + currency;
            else
                priceRange += currency + " " + maxPrice;
        }
        return priceRange;
    }

    private static boolean hasMinMaxPrice(String minPrice,String maxPrice) {
        return !com.pellavio.utils.TextUtils.isEmpty(minPrice) && !"0".equals(minPrice) && !com.pellavio.utils.TextUtils.isEmpty(maxPrice) && !"0".equals(maxPrice);
    }

    /**
     * Locales that have no currency make Currency.getInstance throw and are skipped; when several
     * locales share a country, the last one iterated sets its symbol.
     */
    private static Map getAvailableCurrencies() {
        Locale[] locales = Locale.getAvailableLocales();
        Map<String, String> currencies = new TreeMap<String, String>();
        for (Locale locale : locales) {
            try {
                currencies.put(locale.getCountry(), Currency.getInstance(locale).getSymbol());
            } catch (Exception e) {
                //no currency
            }

        }
        return currencies;
    }
}
