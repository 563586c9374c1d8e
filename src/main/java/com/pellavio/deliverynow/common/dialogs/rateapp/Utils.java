package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Helpers of the rate-app dialog.
 */
final class Utils {

    private Utils() {
    }

    static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
