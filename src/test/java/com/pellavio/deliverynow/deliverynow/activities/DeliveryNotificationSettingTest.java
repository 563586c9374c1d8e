package com.pellavio.deliverynow.deliverynow.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.host.LoggedInUserTest;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The delivery part's notification settings: a switch turned is saved with the device's settings.
 */
@Config(shadows = ShadowXmlParse.class)
public class DeliveryNotificationSettingTest extends LoggedInUserTest {

    private final PrimaryMetadata metadataBefore = CommonGlobalData.getInstance().getMetaData();

    @After
    public void restoreMetadata() {
        CommonGlobalData.getInstance().setMetaData(metadataBefore);
    }

    @Test
    public void turningPromotionsOnSavesItAndKeepsTheCities() throws Exception {
        deliveryServiceAt(server.url("/delivery/api").toString());
        server.enqueue(new MockResponse().setBody("<response><ReceivePush>YES</ReceivePush><PromotionPush>NO</PromotionPush>"
                + "<CityPush>217</CityPush></response>"));
        server.enqueue(new MockResponse().setBody("<response><ReceivePush>YES</ReceivePush><PromotionPush>YES</PromotionPush>"
                + "<CityPush>217</CityPush></response>"));
        NotificationSettingActivity settings = Robolectric.buildActivity(NotificationSettingActivity.class).setup().visible().get();
        finishWork();
        server.takeRequest();

        ((SwitchCompat) settings.findViewById(R.id.switchPromotion)).setChecked(true);
        finishWork();

        RecordedRequest saved = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(saved);
        String body = saved.getBody().readUtf8();
        assertTrue(body, body.contains("<PromotionPush>YES</PromotionPush>"));
        assertFalse(body, body.contains("CityPush"));
    }
}
