/*
 * Uncaught-exception handler tied to one activity. On a crash it resets the application state and
 * logs the full stack trace. It then schedules the given restart activity through the alarm
 * manager half a second ahead, finishes the activity and ends the process, so the alarm relaunches
 * the app in a fresh task.
 */
package com.pellavio.deliverynow.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;
    private final Class<?> restartClass;

    public DefaultExceptionHandler(Activity activity, Class<?> aClass) {
        this.activity = activity;
        this.restartClass = aClass;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            // If the application does not implement IBaseDeliveryApp, this cast throws, the catch
            // below prints it, and the logging and restart are skipped.
            IBaseDeliveryApp iBaseDeliveryApp = ((IBaseDeliveryApp) activity.getApplication());
            if (iBaseDeliveryApp != null) {
                iBaseDeliveryApp.reset();
            }

            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            Log.e("DefaultExceptionHandler", stackTrace.toString());

            // Restart process
            Intent intent = new Intent(activity, restartClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(activity.getBaseContext(), 0, intent, intent.getFlags());
            AlarmManager mgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // This RTC alarm fires after System.exit below has ended the process, and opens
            // restartClass in a new, cleared task.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pendingIntent);
            activity.finish();
            System.exit(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
