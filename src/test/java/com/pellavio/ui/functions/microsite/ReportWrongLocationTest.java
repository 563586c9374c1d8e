package com.pellavio.ui.functions.microsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.UtilFuntions;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/**
 * A place page's report of a wrong location: the point chosen on the map picker comes back to the
 * page, which sends it as the place's new position.
 */
@Config(shadows = ShadowXmlParse.class)
public class ReportWrongLocationTest extends LoggedInUserTest {

    @Test
    public void theChosenPointIsSentAsTheReport() throws Exception {
        // The place page closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        server.enqueue(new MockResponse().setResponseCode(404).setBody(
                "<response><Code>404</Code><title>Not found</title><msg>No place with the id 1003</msg></response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicrositeScreen.class).putExtra("resId", "1003");
        try {
            MicrositeScreen page = Robolectric.buildActivity(MicrositeScreen.class, intent).setup().visible().get();
            finishWork();
            server.takeRequest();
            Restaurant place = new Restaurant();
            place.setId("1003");
            UtilFuntions.startChooseMapActivity(page, place);
            ShadowActivity.IntentForResult map = shadowOf(page).getNextStartedActivityForResult();

            shadowOf(page).receiveResult(map.intent, Activity.RESULT_OK,
                    new Intent().putExtra("Latitude", "-6.1929").putExtra("Longitude", "106.823"));
            finishWork();

            RecordedRequest report = server.takeRequest(2, TimeUnit.SECONDS);
            assertEquals("/api/restaurant/1003/report", report.getPath());
            assertTrue(report.getBody().readUtf8().contains("<NewLat>-6.1929</NewLat>"));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
