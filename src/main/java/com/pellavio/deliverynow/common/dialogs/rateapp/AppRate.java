package com.pellavio.deliverynow.common.dialogs.rateapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once it has been installed for some days and launched some
 * times, and again after a "later" when the remind interval has passed; "rate now" and "no
 * thanks" stop it for good.
 */
public final class AppRate {

    private static AppRate singleton;
    private static Dialog dialog;

    private final Context context;
    private final DialogOptions options = new DialogOptions();
    private int installDate = 10;
    private int launchTimes = 10;
    private int remindInterval = 1;
    private boolean isDebug = false;

    private AppRate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppRate with(Context context) {
        if (singleton == null) {
            synchronized (AppRate.class) {
                if (singleton == null) {
                    singleton = new AppRate(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Shows the dialog on the activity when the conditions are met; true when it was shown.
     */
    public static boolean showRateDialogIfMeetsConditions(Activity activity) {
        boolean isMeetsConditions = singleton != null && (singleton.isDebug || singleton.shouldShowRateDialog());
        if (isMeetsConditions && activity != null && !activity.isFinishing()) {
            singleton.showRateDialog(activity);
        }
        return isMeetsConditions;
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public AppRate setView(int layoutRes) {
        options.setView(LayoutInflater.from(context).inflate(layoutRes, null));
        return this;
    }

    public AppRate setInstallDays(int installDate) {
        this.installDate = installDate;
        return this;
    }

    public AppRate setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public AppRate setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    public AppRate setShowLaterButton(boolean isShowNeutralButton) {
        options.setShowNeutralButton(isShowNeutralButton);
        return this;
    }

    public AppRate setCancelable(boolean cancelable) {
        options.setCancelable(cancelable);
        return this;
    }

    public AppRate setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    public AppRate setOnClickButtonListener(OnClickRateAppListener listener) {
        options.setListener(listener);
        return this;
    }

    /**
     * Counts this launch, and notes the install date on the first one.
     */
    public void monitor() {
        PreferenceHelper.setInstallDateIfFirstLaunch(context);
        PreferenceHelper.increaseLaunchTimes(context);
    }

    private void showRateDialog(Activity activity) {
        dismiss();
        // A view inflated for an earlier dialog cannot be added to a new one.
        if (options.getView() != null && options.getView().getParent() != null) {
            ((android.view.ViewGroup) options.getView().getParent()).removeView(options.getView());
        }
        dialog = DialogManager.create(activity, options);
        dialog.show();
    }

    private boolean shouldShowRateDialog() {
        return PreferenceHelper.getIsAgreeShowDialog(context)
                && PreferenceHelper.getLaunchTimes(context) >= launchTimes
                && isOverDate(PreferenceHelper.getInstallDate(context), installDate)
                && isOverDate(PreferenceHelper.getRemindInterval(context), remindInterval);
    }

    private static boolean isOverDate(long targetDate, int threshold) {
        return System.currentTimeMillis() - targetDate >= TimeUnit.DAYS.toMillis(threshold);
    }
}
