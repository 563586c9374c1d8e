package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.creditcardinfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.deliverynow.R;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The card manager (the Payments screen's card group opens it): Lan's card is listed, and its
 * Remove, confirmed, removes it from the list.
 */
@Config(shadows = ShadowXmlParse.class)
public class CardManagerTest extends LoggedInUserTest {

    private String removed;

    @Before
    public void answerLansCards() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/user/ccard/delete")) {
                    removed = request.getBody().readUtf8();
                    return new MockResponse().setBody("<response/>");
                }
                if (request.getPath().equals("/payment/api/user/ccard") && removed == null) {
                    return new MockResponse().setBody("<response><CCard Id=\"1\" Default=\"Yes\"><Type>VISA</Type>"
                            + "<Name>LAN NGUYEN</Name><AccountNumber>411111xxxxxx1111</AccountNumber></CCard></response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
    }

    @Test
    public void lansCardIsListedAndRemovedThroughItsRemoveButton() {
        CreditCardInfoActivity cards = Robolectric.buildActivity(CreditCardInfoActivity.class).setup().get();
        finishWork();
        View root = cards.getWindow().getDecorView();
        assertTrue(shows(root, "LAN NGUYEN"));

        cards.findViewById(R.id.btn_remove_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pellavio.base.R.id.btn_2).performClick();
        finishWork();

        assertTrue(removed.contains("<CardId>1</CardId>"));
        assertFalse(shows(root, "LAN NGUYEN"));
    }
}
