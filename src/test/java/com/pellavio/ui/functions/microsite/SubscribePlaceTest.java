package com.pellavio.ui.functions.microsite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Menu;

import android.support.v7.widget.Toolbar;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A place page's MORE: Turn on notifications, once the server takes it, leaves the item offering
 * to turn them off.
 */
@Config(shadows = ShadowXmlParse.class)
public class SubscribePlaceTest extends LoggedInUserTest {

    @Test
    public void theMenuFollowsTheSubscription() throws Exception {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().equals("/api/place/1003")
                        ? "<response><res id=\"1003\"><name>Sushi Tei Plaza</name><addr>Jl. MH Thamrin 28</addr><status>1</status>"
                        + "<pos><lat>-6.193</lat><long>106.823</long></pos><city Name=\"Jakarta\" id=\"300\"/></res></response>"
                        : "<response/>");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicrositeScreen.class).putExtra("resId", "1003");
        try {
            MicrositeScreen page = Robolectric.buildActivity(MicrositeScreen.class, intent).setup().visible().get();
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(100);
                finishWork();
            }
            Menu menu = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu();

            page.onOptionsItemSelected(new RoboMenuItem(R.id.itTurnOnNotification));
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(100);
                finishWork();
            }

            assertEquals(page.getString(com.pellavio.base.R.string.TURN_NOTIFICATION_OFF),
                    menu.findItem(R.id.itTurnOnNotification).getTitle().toString());
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
