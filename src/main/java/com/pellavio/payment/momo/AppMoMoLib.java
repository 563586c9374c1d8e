package com.pellavio.payment.momo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;
import java.util.Map;

/**
 * Bridge to the MoMo wallet app: hands it a payment request and gets the answer back through
 * onActivityResult with REQUEST_CODE_MOMO (extras "status", "message", "data" holding the token,
 * "phonenumber" and "extra"). Without the wallet installed its store page is opened.
 */
public class AppMoMoLib {

    public enum ENVIRONMENT {
        DEVELOPMENT, PRODUCTION
    }

    public enum ACTION {
        PAYMENT, MAP
    }

    public enum ACTION_TYPE {
        GET_TOKEN, LINK
    }

    private static final String PACKAGE_PRODUCTION = "com.mservice.momotransfer";
    private static final String PACKAGE_DEVELOPMENT = "com.mservice";

    public final int REQUEST_CODE_MOMO = 1000;

    private static AppMoMoLib instance;

    private ENVIRONMENT environment = ENVIRONMENT.PRODUCTION;
    private ACTION action = ACTION.PAYMENT;
    private ACTION_TYPE actionType = ACTION_TYPE.GET_TOKEN;
    private final MoMoProgressBar progressBar = new MoMoProgressBar();

    public static synchronized AppMoMoLib getInstance() {
        if (instance == null) {
            instance = new AppMoMoLib();
        }
        return instance;
    }

    public void setEnvironment(ENVIRONMENT environment) {
        this.environment = environment;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }

    public void setActionType(ACTION_TYPE actionType) {
        this.actionType = actionType;
    }

    /**
     * Opens the wallet with the request fields and waits for its answer; onTimeOut is told when
     * none comes in time.
     */
    public void customRequestMoMoCallBack(Activity activity, Map<String, Object> eventValue,
                                          MoMoProgressBar.OnMoMoRequestPaymentTimeOut onTimeOut) {
        String packageName = environment == ENVIRONMENT.DEVELOPMENT ? PACKAGE_DEVELOPMENT : PACKAGE_PRODUCTION;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            openStore(activity, packageName);
            return;
        }
        intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", action.name().toLowerCase());
        intent.putExtra("actiontype", actionType.name().toLowerCase());
        intent.putExtra("packagename", activity.getPackageName());
        for (Map.Entry<String, Object> entry : eventValue.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Serializable) {
                intent.putExtra(entry.getKey(), (Serializable) value);
            } else if (value != null) {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
        progressBar.show(activity, onTimeOut);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_MOMO);
        } catch (ActivityNotFoundException e) {
            progressBar.dismiss();
            openStore(activity, packageName);
        }
    }

    /**
     * The wallet answered; the waiting progress closes.
     */
    public void onRequestPaymentReceived() {
        progressBar.dismiss();
    }

    private void openStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
