/*
 * Translation helpers built around the Google Cloud Translation REST endpoint. tranFrom turns a
 * language code into a localized "translated from" label, and shouldTranlate compares the app
 * language with a code derived from the current country to decide whether to offer translation.
 * target supplies the language to translate into, falling back to English. Translator is an async
 * task that sends one text to the v2 endpoint and returns the first translation from the JSON
 * reply, or null on any failure.
 */
package com.pellavio.utils.translate.google;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.ValidUtil;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Tranlate {

    /**
     * Maps a language code to a string resource id through the switch and returns that resource's
     * text via FUtils.getString.
     */
    public static String tranFrom(String product) {
        // Default used for null, empty and unmatched codes, so any code not listed below gives the
        // same label as AF.
        int id = R.string.transfromAF;
        // The emptiness check comes first because toUpperCase on null would throw; an empty code
        // skips the switch and keeps the default.
        if (!TextUtils.isEmpty(product))
            switch (product.toUpperCase()) {
                case "AF": {
                    id = R.string.transfromAF;
                }
                // Each case ends with a break after its braced block; dropping one would fall
                // through and the next case would overwrite id.
                break;
                case "SQ": {
                    id = R.string.transfromSQ;
                }
                break;
                case "AM": {
                    id = R.string.transfromAM;
                }
                break;
                case "AR": {
                    id = R.string.transfromAR;
                }
                break;
                case "HY": {
                    id = R.string.transfromHY;
                }
                break;
                case "AZ": {
                    id = R.string.transfromAZ;
                }
                break;
                case "EU": {
                    id = R.string.transfromEU;
                }
                break;
                case "BE": {
                    id = R.string.transfromBE;
                }
                break;
                case "BN": {
                    id = R.string.transfromBN;
                }
                break;
                case "BS": {
                    id = R.string.transfromBS;
                }
                break;
                case "BG": {
                    id = R.string.transfromBG;
                }
                break;
                case "CA": {
                    id = R.string.transfromCA;
                }
                break;
                // Three-letter codes are matched whole, so "CEB" matches here but "CE" reaches no
                // case and keeps the default.
                case "CEB": {
                    id = R.string.transfromCEB;
                }
                break;
                case "NY": {
                    id = R.string.transfromNY;
                }
                break;
                // Hyphenated codes must match exactly after upper-casing: "zh-cn" selects this
                // case, while "zh" or "zh_cn" keeps the default.
                case "ZH-CN": {
                    id = R.string.transfromZHCN;
                }
                break;
                case "ZH-TW": {
                    id = R.string.transfromZHTW;
                }
                break;
                case "CO": {
                    id = R.string.transfromCO;
                }
                break;
                case "HR": {
                    id = R.string.transfromHR;
                }
                break;
                case "CS": {
                    id = R.string.transfromCS;
                }
                break;
                case "DA": {
                    id = R.string.transfromDA;
                }
                break;
                case "NL": {
                    id = R.string.transfromNL;
                }
                break;
                case "EN": {
                    id = R.string.transfromEN;
                }
                break;
                case "EO": {
                    id = R.string.transfromEO;
                }
                break;
                case "ET": {
                    id = R.string.transfromET;
                }
                break;
                case "TL": {
                    id = R.string.transfromTL;
                }
                break;
                case "FI": {
                    id = R.string.transfromFI;
                }
                break;
                case "FR": {
                    id = R.string.transfromFR;
                }
                break;
                case "FY": {
                    id = R.string.transfromFY;
                }
                break;
                case "GL": {
                    id = R.string.transfromGL;
                }
                break;
                case "KA": {
                    id = R.string.transfromKA;
                }
                break;
                case "DE": {
                    id = R.string.transfromDE;
                }
                break;
                case "EL": {
                    id = R.string.transfromEL;
                }
                break;
                case "GU": {
                    id = R.string.transfromGU;
                }
                break;
                case "HT": {
                    id = R.string.transfromHT;
                }
                break;
                case "HA": {
                    id = R.string.transfromHA;
                }
                break;
                case "HAW": {
                    id = R.string.transfromHAW;
                }
                break;
                case "IW": {
                    id = R.string.transfromIW;
                }
                break;
                case "HI": {
                    id = R.string.transfromHI;
                }
                break;
                case "HMN": {
                    id = R.string.transfromHMN;
                }
                break;
                case "HU": {
                    id = R.string.transfromHU;
                }
                break;
                case "IS": {
                    id = R.string.transfromIS;
                }
                break;
                case "IG": {
                    id = R.string.transfromIG;
                }
                break;
                case "ID": {
                    id = R.string.transfromID;
                }
                break;
                case "GA": {
                    id = R.string.transfromGA;
                }
                break;
                case "IT": {
                    id = R.string.transfromIT;
                }
                break;
                case "JA": {
                    id = R.string.transfromJA;
                }
                break;
                case "JW": {
                    id = R.string.transfromJW;
                }
                break;
                case "KN": {
                    id = R.string.transfromKN;
                }
                break;
                case "KK": {
                    id = R.string.transfromKK;
                }
                break;
                case "KM": {
                    id = R.string.transfromKM;
                }
                break;
                case "KO": {
                    id = R.string.transfromKO;
                }
                break;
                case "KU": {
                    id = R.string.transfromKU;
                }
                break;
                case "KY": {
                    id = R.string.transfromKY;
                }
                break;
                case "LO": {
                    id = R.string.transfromLO;
                }
                break;
                case "LA": {
                    id = R.string.transfromLA;
                }
                break;
                case "LV": {
                    id = R.string.transfromLV;
                }
                break;
                case "LT": {
                    id = R.string.transfromLT;
                }
                break;
                case "LB": {
                    id = R.string.transfromLB;
                }
                break;
                case "MK": {
                    id = R.string.transfromMK;
                }
                break;
                case "MG": {
                    id = R.string.transfromMG;
                }
                break;
                case "MS": {
                    id = R.string.transfromMS;
                }
                break;
                case "ML": {
                    id = R.string.transfromML;
                }
                break;
                case "MT": {
                    id = R.string.transfromMT;
                }
                break;
                case "MI": {
                    id = R.string.transfromMI;
                }
                break;
                case "MR": {
                    id = R.string.transfromMR;
                }
                break;
                case "MN": {
                    id = R.string.transfromMN;
                }
                break;
                case "MY": {
                    id = R.string.transfromMY;
                }
                break;
                case "NE": {
                    id = R.string.transfromNE;
                }
                break;
                case "NO": {
                    id = R.string.transfromNO;
                }
                break;
                case "PS": {
                    id = R.string.transfromPS;
                }
                break;
                case "FA": {
                    id = R.string.transfromFA;
                }
                break;
                case "PL": {
                    id = R.string.transfromPL;
                }
                break;
                case "PT": {
                    id = R.string.transfromPT;
                }
                break;
                case "MA": {
                    id = R.string.transfromMA;
                }
                break;
                case "RO": {
                    id = R.string.transfromRO;
                }
                break;
                case "RU": {
                    id = R.string.transfromRU;
                }
                break;
                case "SM": {
                    id = R.string.transfromSM;
                }
                break;
                case "GD": {
                    id = R.string.transfromGD;
                }
                break;
                case "SR": {
                    id = R.string.transfromSR;
                }
                break;
                case "ST": {
                    id = R.string.transfromST;
                }
                break;
                case "SN": {
                    id = R.string.transfromSN;
                }
                break;
                case "SD": {
                    id = R.string.transfromSD;
                }
                break;
                case "SI": {
                    id = R.string.transfromSI;
                }
                break;
                case "SK": {
                    id = R.string.transfromSK;
                }
                break;
                case "SL": {
                    id = R.string.transfromSL;
                }
                break;
                case "SO": {
                    id = R.string.transfromSO;
                }
                break;
                case "ES": {
                    id = R.string.transfromES;
                }
                break;
                case "SU": {
                    id = R.string.transfromSU;
                }
                break;
                case "SW": {
                    id = R.string.transfromSW;
                }
                break;
                case "SV": {
                    id = R.string.transfromSV;
                }
                break;
                case "TG": {
                    id = R.string.transfromTG;
                }
                break;
                case "TA": {
                    id = R.string.transfromTA;
                }
                break;
                case "TE": {
                    id = R.string.transfromTE;
                }
                break;
                case "TH": {
                    id = R.string.transfromTH;
                }
                break;
                case "TR": {
                    id = R.string.transfromTR;
                }
                break;
                case "UK": {
                    id = R.string.transfromUK;
                }
                break;
                case "UR": {
                    id = R.string.transfromUR;
                }
                break;
                case "UZ": {
                    id = R.string.transfromUZ;
                }
                break;
                case "VI": {
                    id = R.string.transfromVI;
                }
                break;
                case "CY": {
                    id = R.string.transfromCY;
                }
                break;
                case "XH": {
                    id = R.string.transfromXH;
                }
                break;
                case "YI": {
                    id = R.string.transfromYI;
                }
                break;
                case "YO": {
                    id = R.string.transfromYO;
                }
                break;
                // Last case, so it needs no break; nothing follows it to fall into.
                case "ZU": {
                    id = R.string.transfromZU;
                }
        }
        // The resource is looked up once after the switch, so whichever case ran only chooses the
        // id.
        return FUtils.getString(id);
    }

    /**
     * Returns false when the app language is null; otherwise true only if it differs, ignoring
     * case, from the country-derived code.
     */
    public static boolean shouldTranlate() {
        // With country "VN" and app language "vi", getLanguageCode gives "vi", the strings match
        // and this returns false.
        String currentCountry = CommonGlobalData.getInstance().getCurrentCountryCode();
        String langCountry = getLanguageCode(currentCountry);
        String langApp = FoodySettings.getInstance().getLanguageCode();
        return (langApp != null && !langApp.equalsIgnoreCase(langCountry));
    }

    /**
     * Returns "" for null or empty input, "vi" for "vn" in any case, and any other code unchanged,
     * so "FR" stays "FR".
     */
    public static String getLanguageCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            if (countryCode.equalsIgnoreCase("vn"))
                return "vi";
        } else {
            return "";
        }
        return countryCode;
    }

    /**
     * App language if set; null or empty falls back to "en".
     */
    public static String target() {
        String langApp = FoodySettings.getInstance().getLanguageCode();
        return !TextUtils.isEmpty(langApp) ? langApp : "en";
    }

    /**
     * Async task that asks the Translation v2 endpoint to translate q and returns the first
     * Translations entry, or null when anything fails.
     */
    public static class Translator extends BaseAsyncTask<Object, Object, Translations> {

        /**
         * Each task builds its own OkHttp client.
         */
        OkHttpClient client = new OkHttpClient();
        /**
         * Fixed base endpoint; the query parameters are appended in doInBackgroundOverride.
         */
        private String url = "https://translation.googleapis.com/language/translate/v2";
        private String key;
        /**
         * Text to translate, sent as the q query parameter.
         */
        private String q;
        private String target;
        /**
         * Source language; when empty it isn't sent.
         */
        private String source;
        private String model;

        /**
         * Stores the request values; nothing is sent until the task runs.
         */
        public Translator(Activity context, String q, String target, String source) {
            super(context);
            this.q=q;
            this.target=target;
            this.source=source;
            this.key="YOUR_GOOGLE_TRANSLATE_API_KEY";
        }


        /**
         * Builds the request URL, sends it synchronously on the task's background thread and
         * parses the reply with Gson.
         */
        @Override
        protected Translations doInBackgroundOverride(Object... params) {

            Request.Builder builder = new Request.Builder();
            // HttpUrl.parse returns null for a URL it can't parse, and newBuilder would then throw
            // here, outside the try below.
            HttpUrl.Builder httpURLbuilder = HttpUrl.parse(url).newBuilder();

            // Uses the project's own TextUtils, named in full because android.text.TextUtils is
            // imported; each parameter is added only when non-empty.
            if (!com.pellavio.utils.TextUtils.isEmpty(q)) {
                // addQueryParameter percent-encodes the value, so text with spaces or accents goes
                // through as-is.
                httpURLbuilder.addQueryParameter("q", q);
            }
            if (!com.pellavio.utils.TextUtils.isEmpty(target)) {
                httpURLbuilder.addQueryParameter("target", target);
            }
            if (!com.pellavio.utils.TextUtils.isEmpty(source)) {
                httpURLbuilder.addQueryParameter("source", source);
            }
            // The key goes in the query string like the other values; an empty key is left out.
            if (!com.pellavio.utils.TextUtils.isEmpty(key)) {
                httpURLbuilder.addQueryParameter("key", key);
            }
            builder.url(httpURLbuilder.build());

            // POST with a zero-length body and null media type, because every value already
            // travels in the query string.
            builder.method("POST", RequestBody.create(null, new byte[0]));

            Request request = builder.build();
            Response response = null;
            try {
                // execute blocks until the reply arrives or the call throws.
                response = client.newCall(request).execute();
                // A non-2xx reply skips parsing and ends in the null return below.
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The body stream is read straight into GoogleTranslateResponse, whose Data
                    // holds an array of Translations.
                    GoogleTranslateResponse gist = gson.fromJson(response.body().charStream(), GoogleTranslateResponse.class);
                    if (gist != null) {
                        Data data = gist.getData();
                        // A missing data object or an empty array gives null; when there are
                        // several entries only the first is returned.
                        if (data != null && !ValidUtil.isArrayEmpty(data.getTranslations())) {
                            Translations translations = data.getTranslations()[0];
                            translations.getDetectedSourceLanguage();
                            translations.getTranslatedText();
                            return translations;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The body is closed on every path to release the connection; response stays null
                // if execute threw, hence the check.
                if (response != null && response.body() != null) {
                    response.body().close();
                }
            }
            // Null tells the caller that no translation is available.
            return null;
        }
    }
}
