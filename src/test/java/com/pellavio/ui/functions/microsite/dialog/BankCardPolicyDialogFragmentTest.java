package com.pellavio.ui.functions.microsite.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.common.model.BankCard;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The terms of a place's bank card, as its page shows them, with the way to register the card.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardPolicyDialogFragmentTest {

    // the terms' text is loaded from the server; it is left waiting here
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        background.shutdown();
    }

    @Test
    public void aCardWithARegisterLinkOffersToRegisterThere() {
        String xml = "<response><bankcards><card id='b1' discount='10%'><name>Visa</name><discount>10%</discount>"
                + "<bank id='k1'><name>VCB</name><photo><img width='200' height='200'>http://img.local/vcb.png</img></photo></bank>"
                + "<policy><link name='Register' hint='Register'>http://bank.local/register</link></policy>"
                + "</card></bankcards></response>";
        SecondaryDataMicrositeRespone place = new SecondaryDataMicrositeRespone();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), place);
        BankCard card = place.getBankCards().get(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        BankCardPolicyDialogFragment dialog = new BankCardPolicyDialogFragment();
        dialog.setResId("r1");
        dialog.setBankCard(card);
        dialog.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();

        View terms = dialog.getDialog().findViewById(com.pellavio.login.R.id.llHeader);
        assertEquals(View.VISIBLE, terms.getVisibility());
        dialog.getDialog().findViewById(R.id.btn_view_order_detail).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://bank.local/register", opened.getStringExtra("URL"));
    }
}
