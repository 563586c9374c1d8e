package com.pellavio.deliverynow.deliverynow.funtions.history;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pellavio.deliverynow.common.services.cloudservice.DeliveryServerTest;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The delivery history screen (the account tab's "My delivery history") asks for the user's
 * orders as it opens.
 */
public class HistoryOrderDeliveryActivityTest extends DeliveryServerTest {

    @Test
    public void theHistoryAsksForTheUsersOrdersAsItOpens() throws Exception {
        answer("");

        Robolectric.buildActivity(HistoryOrderDeliveryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("no history request", sent);
        assertTrue(sent.getPath(), sent.getPath().startsWith("/delivery/api/user/delivery/order?"));
    }
}
