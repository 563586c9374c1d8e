package com.pellavio.ui.functions.posbooking.detail;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * An open eat-in order's page: its buttons say what they do, Request the bill (which completes
 * the order) and Order more (which opens the menu for the same order), as its Back dialog does.
 */
@Config(shadows = ShadowXmlParse.class)
public class POSOrderDetailActivityTest extends LoggedInUserTest {

    @Test
    public void theButtonsRequestTheBillAndOrderMore() {
        server.enqueue(new MockResponse().setBody("<response><order id=\"1\" Type=\"eatin\" Code=\"EI1\">"
                + "<restaurant id=\"1001\"><name>Sate Khas Senayan Menteng</name></restaurant>"
                + "<table id=\"71\" code=\"A1\"><name>Table A1</name></table>"
                + "<status code=\"received\" finish=\"no\">Received</status>"
                + "<finalvalue value=\"45000\" unit=\"Rp\"/></order></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POSOrderDetailActivity.class)
                .putExtra(Constants.EXTRA_ORDER_ID, "1");
        Activity page = Robolectric.buildActivity(POSOrderDetailActivity.class, intent).setup().get();
        finishWork();

        assertEquals("Request the bill", ((TextView) page.findViewById(R.id.tvPay)).getText().toString());
        assertEquals("Order more", ((TextView) page.findViewById(R.id.tvReOrder)).getText().toString());
    }
}
