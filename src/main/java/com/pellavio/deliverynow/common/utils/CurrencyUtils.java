/*
 * Builds currency text for prices. The unit is the current country's currency unit when it is not
 * empty, else a fallback chosen by which server FoodySettings reports, else a string resource.
 * formatCurrency and getPriceRange put the unit after the amount on the Vietnam server and before
 * it elsewhere. A separate map from country code to currency symbol is built once, from the
 * available locales, when the class loads.
 */
package com.pellavio.deliverynow.common.utils;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Currency;
import com.pellavio.deliverynow.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.TextUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class CurrencyUtils {
    /**
     * Filled during class initialisation, before any method of this class runs.
     */
    private static Map<String, String> currencyMapping = getAvailableCurrencies();
    public static String getCurrencyCurrency() {
        Currency currencyCurrent = null;
        Country country = CommonGlobalData.getInstance().getCurrentCountry();
        if(country != null && country.getCurrency() != null) {
            currencyCurrent = country.getCurrency();
        }
        String unit = currencyCurrent != null ? currencyCurrent.getUnit() : null;
        if (TextUtils.isEmpty(unit)) {
            if(FoodySettings.getInstance().isIndoServer() )
                unit = "Rb";
            else if(FoodySettings.getInstance().isThaiServer())
                unit = "฿";
            else unit = FUtils.getString(R.string.dn_currency);
        }
        return unit;
    }
    public static String getCurrency(String countryCode){
        // Uppercases the code before the lookup, so "us" and "US" find the same entry; returns
        // null for a code that no locale supplied, and a null code throws.
        return currencyMapping.get(countryCode.toUpperCase());
    }
    private static String SPACE = " ";
    public static String formatCurrency(String content){
        String price;
        if (FoodySettings.getInstance().isVietNamServer()) {
            // Both branches end with a trailing space, so "100.000" becomes "100.000", a space,
            // the unit and a space on the Vietnam server.
            price = content + SPACE + getCurrencyCurrency() + SPACE;
        } else {
            price = getCurrencyCurrency() + SPACE + content + SPACE;
        }
        return price;
    }

    // On phone price, cover case VND, IDR, THB
    public static String getPriceRange(String min, String max) {
        // Empty or "0" counts as no bound. With both bounds the result is "100 u - 300 u" (unit
        // after the amount on the Vietnam server), with only min " > 100 u", with only max " < 300
        // u", and with neither the empty string.
        String priceRange = "";
        String currency = getCurrencyCurrency();
        boolean hasPriceRange = hasMinMaxPrice(min, max);
        if (!android.text.TextUtils.isEmpty(min) && !min.equals("0")) {
            if(!hasPriceRange) priceRange += " > ";
            if (FoodySettings.getInstance().isVietNamServer()) {
                priceRange += min + " " + currency;  // 100.000d VND
            } else {
                priceRange += currency + " " + min; //IDR
            }
        }
        if (!android.text.TextUtils.isEmpty(max) && !max.equals("0")) {
            if(!hasPriceRange) priceRange += " < ";
            else priceRange += " - ";
            if (FoodySettings.getInstance().isVietNamServer()) {
                priceRange += max + " " + currency; // 300.000d VND
            } else {
                priceRange += currency + " " + max; // IDR
            }
        }

        return priceRange;
    }

    private static boolean hasMinMaxPrice(String min, String max) {
        return !TextUtils.isEmpty(min) && !min.equals("0") && !TextUtils.isEmpty(max) && !max.equals("0");
    }


    private  static Map getAvailableCurrencies(){
        Locale[] locales = Locale.getAvailableLocales();
        Map <String,String> currencies  = new TreeMap<String, String>();
        for (Locale locale : locales) {
            try {

                // Locales with no country, or whose country has no currency, make
                // Currency.getInstance throw and are skipped; when several locales share a
                // country, the one iterated last wins.
                currencies.put(locale.getCountry(),  java.util.Currency.getInstance( locale ).getSymbol());
            }catch (Exception exc){
            }
        }
        return  currencies;
    }

}
