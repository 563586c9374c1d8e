package com.pellavio.services.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.common.constans.Constants;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the push receiver does with a message it is handed: a notification that opens the main
 * screen with the message's link; a silent push shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static RemoteMessage message(String msg, String data, String silentPush) {
        Bundle extras = new Bundle();
        extras.putString("from", "push");
        extras.putString("msg", msg);
        extras.putString("data", data);
        if (silentPush != null) {
            extras.putString("silentPush", silentPush);
        }
        return new RemoteMessage(extras);
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aMessageIsShownAndOpensTheMainScreenWithItsLink() {
        MyFirebaseMessagingService receiver = Robolectric.setupService(MyFirebaseMessagingService.class);

        receiver.onMessageReceived(message("Minh Tran liked your review",
                "{\"trackid\":\"7\",\"uri\":\"foodyid://app?action=review&id=3\"}", null));

        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("Minh Tran liked your review", shadowOf(shown.get(0)).getContentText().toString());
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        OpenInAppModel model = (OpenInAppModel) opens.getSerializableExtra(Constants.EXTRA_MSG_NOTIFY);
        assertEquals("foodyid://app?action=review&id=3", model.getStrUri());
        assertEquals("7", model.getMsgId());
    }

    @Test
    public void aSilentPushShowsNoNotification() {
        MyFirebaseMessagingService receiver = Robolectric.setupService(MyFirebaseMessagingService.class);

        receiver.onMessageReceived(message("", "{\"uri\":\"foodyid://app?action=noworderstatus&id=9\"}", "true"));

        assertTrue(shown().isEmpty());
    }
}
