package com.pellavio.utils.translate.google;

/**
 * The "data" object of Google Translate's answer.
 */
public class Data {

    private Translations[] translations;

    public Translations[] getTranslations() {
        return translations;
    }

    public void setTranslations(Translations[] translations) {
        this.translations = translations;
    }
}
