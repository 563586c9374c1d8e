package com.pellavio.ui.functions.appdefaults;

import java.util.Locale;

/**
 * The first-run screen that hosts the country and language pickers; told whenever the user
 * picks one (and once with the initial choice).
 */
public interface IChooseDefaultCountryLanguageApp {
    void onChangeCountry(String countryCode);

    void onChangeLanguage(Locale locale);

    /**
     * Height of the page area that the pickers are shown in.
     */
    int getPageHeight();
}
