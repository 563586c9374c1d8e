package com.ixtefen.airpay.sdk.ui.loadingdialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialog shown while an AirPay screen waits for the gateway.
 */
public class AirPayProgressionDialog extends ProgressDialog {

    public AirPayProgressionDialog(Context context) {
        super(context);
    }
}
