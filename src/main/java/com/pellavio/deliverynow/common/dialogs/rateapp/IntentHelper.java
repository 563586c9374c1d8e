package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open this app's page in a store.
 */
final class IntentHelper {

    private static final String GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    private static final String AMAZON_APPSTORE = "amzn://apps/android?p=";

    private IntentHelper() {
    }

    static Intent createIntentForGooglePlay(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    static Intent createIntentForAmazonAppstore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AMAZON_APPSTORE + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
