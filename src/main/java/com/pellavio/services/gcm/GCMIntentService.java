/*
 * Handles legacy GCM push callbacks. On registration it stores the token in GlobalData and
 * registers the device with the backend. Once a device id exists, it fetches the notification
 * settings and sends the default city when the server has no push city and the user has not set
 * one manually. It then hands the token to NotificationServerUtilities. Each incoming message is
 * read from the intent extras and a JSON "data" extra into an OpenInAppModel, and a
 * has-notification flag is saved. A system notification is posted and the launcher badge is
 * updated. generateNotification and getApplicationName are static and need only a Context.
 */
package com.pellavio.services.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.response.DeviceRegisterResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationSettingResponse;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.services.gcm.google.GCMBaseIntentService;
import com.pellavio.services.gcm.google.GCMRegistrar;
import com.pellavio.ui.functions.notification.NotificationSettings;
import com.pellavio.ui.functions.notification.tasks.DeviceRegisterTask;
import com.pellavio.ui.functions.notification.tasks.GetNotificationUnreadTask;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

import java.util.Random;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * Name of the private shared-preferences file and the boolean key that onMessage sets to true
     * for each message it reads without throwing.
     */
    public static final String PREFS_NAME = "NotifyPrefs";
    public static final String PREFS_HAS_NOTIFY = "hasNotify";

    private static final String TAG = GCMIntentService.class.getName();

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        FoodySettings foodySettings = FoodySettings.getInstance();
        // Until the settings report the app as installed, nothing is registered, not even with
        // NotificationServerUtilities.
        if (!foodySettings.isAppInstalled()) return;

        final String deviceToken = registrationId;
        // An empty token skips the backend device registration but still reaches
        // NotificationServerUtilities.register below.
        if (!TextUtils.isEmpty(deviceToken)) {
            GlobalData.getInstance().setDeviceToken(deviceToken);
            Log.d(TAG, "DeviceToken: " + deviceToken);

            DeviceRegisterTask deviceRegisterTask = new DeviceRegisterTask(new OnAsyncTaskCallBack<DeviceRegisterResponse>() {
                @Override
                public void onPostExecute(DeviceRegisterResponse data) {
                    // The response object is not inspected; only a device id left in GlobalData
                    // lets the settings fetch go ahead.
                    if (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
                        NotificationSettings.getInstance().getNotificationSetting(null,
                                new OnAsyncTaskCallBack<NotificationSettingResponse>() {
                                    @Override
                                    public void onPostExecute(NotificationSettingResponse notificationSettingResponse) {
                                        // Falls back to the default city when the settings call
                                        // failed or returned no push city, and never when the user
                                        // chose the settings manually.
                                        if ((!CloudUtils.isResponseValid(notificationSettingResponse) || TextUtils.isEmpty(notificationSettingResponse.getCityPush()))
                                                && (!NotificationSettings.getInstance().isManualSetting())) {
                                            NotificationSettings.getInstance().sendRequestUpdateSetting(null,
                                                    GlobalData.getInstance().getDefaultCity().getId(), null);
                                        }
                                    }
                                });
                    }
                }
            });
            deviceRegisterTask.executeTaskMultiMode();
        }
        //send device token to server
        NotificationServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        // Server-side unregistration happens only if GCMRegistrar recorded the device as
        // registered on the server; otherwise the callback is only logged.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            NotificationServerUtilities.unregister(context, registrationId);
        } else {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }

    /**
     * Sets the launcher icon badge through ShortcutBadger, using the application context.
     */
    private void updateBadge(int badge){
        ShortcutBadger.with(getApplicationContext()).count(badge);
    }

    @Override
    protected void onMessage(final Context context, Intent intent) {
        final OpenInAppModel msgNotification = new OpenInAppModel();
        // Both counters start at 0, so missing or unparsable counts add nothing to the fallback
        // badge sum.
        int deviceUnread = 0, userUnread = 0;
        try {
            Log.d(TAG, " onMessage() " + (intent.getExtras() == null ? "" : intent.getExtras().toString()));

            // Any exception from here to the end goes to the outer catch, which only prints the
            // stack trace, so all later steps for this message are skipped.
            if (intent.getExtras().containsKey("msg")) {
                String msg = intent.getStringExtra("msg");
                msgNotification.setMsg(msg);
            }

            if (intent.getExtras().containsKey("data")) {
                // The "data" extra must be a JSON object string; malformed JSON throws
                // JSONException and ends the whole message through the outer catch.
                JSONObject jsonData = new JSONObject(intent.getStringExtra("data"));

                if (jsonData.has("uri")) {
                    String uri = jsonData.getString("uri");
                    msgNotification.setStrUri(uri);
                }

                if (jsonData.has("trackid")) {
                    String trackId = jsonData.getString("trackid");
                    msgNotification.setTrackId(trackId);
                }

                if (jsonData.has("msgid")) {
                    String actionId = jsonData.getString("msgid");
                    msgNotification.setActionId(actionId);
                }

                if (jsonData.has("type")) {
                    String type = jsonData.getString("type");
                    msgNotification.setMsgType(type);
                }
                // A user count from the JSON is only provisional: a top-level "user" extra parsed
                // later replaces it, and an unparsable value resets it to 0.
                if (jsonData.has("user")) {
                    try {
                        userUnread = Integer.parseInt(jsonData.getString("user"));
                    } catch (Exception e) {
                        userUnread = 0;
                        e.printStackTrace();
                    }
                }
            }

            // The collapse-key lookup has its own try, so a failure here cannot stop the
            // notification.
            try {
                if (intent.getExtras().containsKey("collapse_key")) {
                    msgNotification.setCollapseKey(intent.getStringExtra("collapse_key"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(PREFS_HAS_NOTIFY, true);
            // commit() writes synchronously, so the flag is stored before the notification is
            // shown.
            editor.commit();

            // The notification is posted before the unread counts below are parsed, so a bad count
            // cannot prevent it.
            generateNotification(context, msgNotification);

            try {
                if (intent.getExtras().containsKey("device")) {
                    deviceUnread = Integer.parseInt(intent.getStringExtra("device"));
                }
            } catch (Exception e) {
                deviceUnread = 0;
                e.printStackTrace();
            }

            try {
                // A top-level "user" extra overrides the JSON value; for example, data user "2"
                // and extra user "5" give userUnread 5.
                if (intent.getExtras().containsKey("user")) {
                    userUnread = Integer.parseInt(intent.getStringExtra("user"));
                }
            } catch (Exception e) {
                userUnread = 0;
                e.printStackTrace();
            }

            // If MainActivity is alive, the badge takes the result of GetNotificationUnreadTask,
            // and only when that result is an Integer. Otherwise it is the local sum; for example,
            // user 3 plus device 2 sets the badge to 5.
            if (!UtilFuntions.checkActivityFinished(MainActivity.getInstance())) {
                GetNotificationUnreadTask task = new GetNotificationUnreadTask(MainActivity.getInstance(), result -> {
                    try {
                        if(result != null && Integer.class.isInstance(result)){
                            updateBadge((int) result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
                task.execute();
            } else {
                updateBadge(userUnread + deviceUnread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    @Override
    public void onError(Context context, String errorId) {
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Posts one notification built from the model. The id is the model's message id parsed as a
     * number; if that id is empty or parsing throws, a random id is used instead. The same id is
     * the PendingIntent request code, and FLAG_UPDATE_CURRENT refreshes that intent's extras when
     * the id comes up again.
     */
    public static void generateNotification(Context context, OpenInAppModel msgNotification) {
        Random r = new Random();
        int notifyId;
        try{
            if (!TextUtils.isEmpty(msgNotification.getMsgId())) {
                String strMsgId = msgNotification.getMsgId();
                notifyId = NumberParseUtils.newInstance().parseInt(strMsgId);
            } else {
                // nextInt(1001) returns 0 to 1000 inclusive; adding 0 leaves the value unchanged.
                notifyId = r.nextInt(1001) + 0;
            }
        }catch (Exception ex){
            notifyId = r.nextInt(1001) + 0;
        }

        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setLights(Color.BLUE, 3000, 3000);
        // Lollipop and later get the red accent color and the icon_notification_l small icon;
        // older versions get R.drawable.icon with no color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(Color.parseColor("#cc0000"));
            mBuilder.setSmallIcon(R.drawable.icon_notification_l);
        } else
            mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setContentTitle(getApplicationName(context))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msgNotification.getMsg()))
                .setContentText(msgNotification.getMsg());
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);

        // A tap opens MainActivity with the model as an extra; FLAG_ACTIVITY_REORDER_TO_FRONT
        // brings a running instance forward instead of stacking a new one.
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra(Constants.EXTRA_MSG_NOTIFY, msgNotification);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(notifyId, mBuilder.build());
        // The id is also recorded as a string in GlobalData.listNotis.
        GlobalData.listNotis.add(notifyId + "");
    }

    /**
     * Returns the app's label from its ApplicationInfo, used here as the notification title.
     */
    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

}
