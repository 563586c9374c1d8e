/*
 * Receives FCM data messages and maps their string map and the embedded JSON "data" payload into
 * an OpenInAppModel. It updates the launcher badge, then posts a high-priority notification on the
 * "default" channel, or, for silent pushes, publishes app events instead. Order-status actions
 * publish UpdateOrderStatusEvent on both paths; group-order actions publish
 * PushReceiveGroupOrderEvent only when the push is silent. Exceptions thrown while parsing or
 * posting are caught and printed, so a bad message is dropped without crashing the service.
 */
package com.pellavio.services.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.dialogs.quickactionmoreorder.UpdateOrderStatusEvent;
import com.pellavio.deliverynow.deliverynow.events.PushReceiveGroupOrderEvent;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.notification.tasks.GetNotificationUnreadTask;
import com.pellavio.utils.FLog;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        FLog.d("From: " + remoteMessage.getFrom()+"     " + remoteMessage.getData());
        sendNotification(remoteMessage.getData());

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param strMap FCM message body received.
     */
    private void sendNotification(Map<String, String> strMap) {
        final OpenInAppModel msgNotification = new OpenInAppModel();
        int deviceUnread = 0, userUnread = 0;
        try{
            // A null map skips all parsing but still reaches generateNotification with an empty
            // model.
            if(strMap != null) {
                msgNotification.setCollapseKey(strMap.get("collapse_key"));
                msgNotification.setMsg(strMap.get("msg"));

                // Boolean.valueOf returns true only for a case-insensitive "true"; any other
                // non-empty text gives false.
                if (!TextUtils.isEmpty(strMap.get("silentPush"))) {
                    msgNotification.setSilentPush(Boolean.valueOf(strMap.get("silentPush")));
                }

                String data = strMap.get("data");
                // The badge update lives inside this block, so a message without a "data" payload
                // leaves the badge untouched.
                if (!TextUtils.isEmpty(data)) {

                    JSONObject jsonData = new JSONObject(data);
                    if (jsonData.has("trackid")) {
                        String trackId = jsonData.getString("trackid");
                        msgNotification.setTrackId(trackId);
                        // The track id also serves as the message id.
                        msgNotification.setMsgId(trackId);
                    }

                    if (jsonData.has("uri")) {
                        String uri = jsonData.getString("uri");
                        // Empty values are not stored, so the model keeps whatever it held before.
                        if (!TextUtils.isEmpty(uri)) {
                            msgNotification.setStrUri(uri);
                        }
                    }

                    if (jsonData.has("msgid")) {
                        String actionId = jsonData.getString("msgid");
                        if (!TextUtils.isEmpty(actionId)) {
                            msgNotification.setActionId(actionId);
                        }
                    }

                    if (jsonData.has("type")) {
                        String type = jsonData.getString("type");
                        if (!TextUtils.isEmpty(type)) {
                            msgNotification.setMsgType(type);
                        }
                    }

                    if (jsonData.has("user")) {
                        String user = jsonData.getString("user");
                        if(!TextUtils.isEmpty(user)) {
                            try {
                                // Unparsable counts fall back to 0 rather than ending the message.
                                userUnread = Integer.parseInt(user);
                            } catch (Exception e) {
                                userUnread = 0;
                                e.printStackTrace();
                            }
                        }
                    }

                    if (jsonData.has("device")) {
                        String device = jsonData.getString("device");
                        if(!TextUtils.isEmpty(device)) {
                            try {
                                deviceUnread = Integer.parseInt(device);
                            } catch (Exception e) {
                                deviceUnread = 0;
                                e.printStackTrace();
                            }
                        }
                    }

                    // If MainActivity is alive, the badge takes the Integer result of
                    // GetNotificationUnreadTask; otherwise it is user plus device, for example 4 +
                    // 1 = 5.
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

                }
            }

            // Runs even when the map or its data is empty, so every message that parses reaches
            // this step.
            generateNotification(msgNotification);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Matches the model's action name, ignoring case, to an event; an empty or unknown name
     * publishes nothing.
     */
    private void handleSilentPush(OpenInAppModel msgNotification) {
        if (msgNotification != null && !TextUtils.isEmpty(msgNotification.getActionName())) {
            String actionName = msgNotification.getActionName();
            if ("noworderstatus".equalsIgnoreCase(actionName)
                    || "deliveryorderstatus".equalsIgnoreCase(actionName)) {
                DefaultEventManager.getInstance().publishEvent(new UpdateOrderStatusEvent(null));
            }else if ("grouporder".equalsIgnoreCase(actionName)) {
                DefaultEventManager.getInstance().publishEvent(new PushReceiveGroupOrderEvent(msgNotification));
            }
        }
    }

    private void generateNotification(OpenInAppModel msgNotification) {
        if (msgNotification != null) {
            if (msgNotification.isSilentPush()) {
                handleSilentPush(msgNotification);
            } else {
                // The id is the hash of the uri, so messages with the same uri replace one
                // notification and share one PendingIntent, whose extras FLAG_UPDATE_CURRENT
                // refreshes.
                int notifyId = msgNotification.getStrUri().hashCode();
                String ns = Context.NOTIFICATION_SERVICE;
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

                NotificationCompat.Builder mBuilder
                        = new NotificationCompat.Builder(this, "default");
                mBuilder.setLights(Color.BLUE, 3000, 3000);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setColor(Color.parseColor("#cc0000"));
                    mBuilder.setSmallIcon(R.drawable.icon_notification_l);
                } else
                    mBuilder.setSmallIcon(R.drawable.icon);
                // PRIORITY_HIGH, the default ringtone and the lights apply to older Android
                // versions; from O onward, the channel's settings take their place.
                mBuilder.setContentTitle(getApplicationName(MyFirebaseMessagingService.this))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msgNotification.getMsg()))
                        .setContentText(msgNotification.getMsg())
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
                mBuilder.setWhen(System.currentTimeMillis());
                mBuilder.setAutoCancel(true);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(defaultSoundUri);
                mBuilder.setChannelId("default");

                Intent notificationIntent = new Intent(this, MainActivity.class);
                notificationIntent.putExtra(Constants.EXTRA_MSG_NOTIFY, msgNotification);
                // A tap opens MainActivity with the model as an extra;
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running instance forward.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                PendingIntent contentIntent = PendingIntent.getActivity(this, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);

                // Posted with the package name as its tag, so cancelling it needs that same tag
                // together with this id.
                mNotificationManager.notify(CustomApplication.getPackageNameApp(), notifyId, mBuilder.build());
                GlobalData.listNotis.add(notifyId + "");

                // After posting, order-status actions also publish UpdateOrderStatusEvent;
                // group-order actions publish nothing on this non-silent path.
                String actionName = msgNotification.getActionName();
                if(!TextUtils.isEmpty(actionName)) {
                    if ("noworderstatus".equalsIgnoreCase(actionName) || "deliveryorderstatus".equalsIgnoreCase(actionName)) {
                        DefaultEventManager.getInstance().publishEvent(new UpdateOrderStatusEvent(null));
                    }
                }
            }
        }
    }

    private String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Sets the launcher icon badge through ShortcutBadger, using the application context.
     */
    private void updateBadge(int badge){
        ShortcutBadger.with(getApplicationContext()).count(badge);
    }

    /**
     * Builds an id from day, hour, minute and second in US locale; for example, the 15th at
     * 09:04:07 gives 15090407, and the largest value, 31235959, fits in an int.
     */
    private int createID(){
        Date now = new Date();
        int id = Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US).format(now));
        return id;
    }
}
