package com.pellavio.payment.momo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Progress shown while the app waits for the MoMo wallet to answer a payment request. When no
 * answer comes within the time limit it closes and tells the listener.
 */
public class MoMoProgressBar {

    /**
     * How long the wallet may take, in milliseconds.
     */
    public static final long TIME_OUT = 60 * 1000;

    /**
     * Told when the wallet did not answer in time.
     */
    public interface OnMoMoRequestPaymentTimeOut {
        void onMoMoRequestPaymentTimeOut();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;
    private OnMoMoRequestPaymentTimeOut onTimeOut;

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            OnMoMoRequestPaymentTimeOut listener = onTimeOut;
            dismiss();
            if (listener != null) {
                listener.onMoMoRequestPaymentTimeOut();
            }
        }
    };

    public void show(Activity activity, OnMoMoRequestPaymentTimeOut onTimeOut) {
        dismiss();
        this.onTimeOut = onTimeOut;
        if (activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.show();
        }
        handler.postDelayed(timeOutRunnable, TIME_OUT);
    }

    public void dismiss() {
        handler.removeCallbacks(timeOutRunnable);
        onTimeOut = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window of a finished activity is already gone
            }
            dialog = null;
        }
    }
}
