package com.pellavio.ui.functions.microsite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A place page whose id the server no longer knows (a stale link): the page shows the app's own
 * not-found row.
 */
@Config(shadows = ShadowXmlParse.class)
public class MicrositeScreenTest extends LoggedInUserTest {

    private static final String NOT_FOUND = "This place no longer exists.";

    @Test
    public void anUnknownPlaceShowsThatItNoLongerExists() throws Exception {
        // The place page closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setResponseCode(404).setBody(
                "<response><Code>404</Code><title>Not found</title><msg>No place with the id 1099</msg></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicrositeScreen.class).putExtra("resId", "1099");
        try {
            View page = Robolectric.buildActivity(MicrositeScreen.class, intent).setup().visible().get().getWindow().getDecorView();
            // The place loader runs on the platform's thread pool.
            for (int wait = 0; wait < 50 && !shows(page, NOT_FOUND); wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals("/api/place/1099", server.takeRequest().getPath());
            assertTrue(shows(page, NOT_FOUND));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
