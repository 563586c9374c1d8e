package com.pellavio.ui.functions.posbooking.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.MicrositeScreen;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The self-order place list shows the places that take orders at the table, nearest first, and a
 * place opens its page. A scanned order link opens in a web view, with the user's id only for the
 * app's own server.
 */
@Config(shadows = ShadowXmlParse.class)
public class ListResPosActivityTest extends LoggedInUserTest {

    @Test
    public void aSelfOrderPlaceIsListedAndOpensItsPage() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\"><item Id=\"1001\">"
                + "<name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A, Menteng</address><status>1</status>"
                + "<eatin><Promotion><deal id=\"601\"><title>5% off eating in</title><discount>-5%</discount></deal>"
                + "</Promotion></eatin></item></response>"));

        ListResPosActivity activity = Robolectric.buildActivity(ListResPosActivity.class).setup().get();
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/pos/api/restaurant/browse", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("<SortType>3</SortType>"));
        RecyclerView list = activity.findViewById(com.pellavio.base.R.id.recycler_view);
        View row = null;
        for (int i = 0; row == null && i < list.getChildCount(); i++) {
            row = list.getChildAt(i).findViewById(R.id.linear_layout_restaurant_item);
        }
        assertEquals("Sate Khas Senayan Menteng", ((TextView) row.findViewById(R.id.resName)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicrositeScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("resId"));
    }

    @Test
    public void aScannedLinkCarriesTheUserOnlyToTheAppsOwnServer() {
        user.setUserName("lan");
        ListResPosActivity activity = Robolectric.buildActivity(ListResPosActivity.class).setup().get();

        activity.onActivityResult(227, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, "https://menu.example.com/t/5"));
        assertEquals("https://menu.example.com/t/5", shadowOf(activity).getNextStartedActivity().getStringExtra(SimpleWebViewActivity.EXTRA_URL));

        activity.onActivityResult(227, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, server.url("/pos/t/5").toString()));
        assertEquals(server.url("/pos/t/5?uid=1001&uname=lan").toString(), shadowOf(activity).getNextStartedActivity().getStringExtra(SimpleWebViewActivity.EXTRA_URL));
    }
}
