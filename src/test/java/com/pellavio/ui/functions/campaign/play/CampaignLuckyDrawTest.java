package com.pellavio.ui.functions.campaign.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The lucky draw that a review with photos at a place of a campaign sends from the review's page
 * (ReviewDetailFragment): the unlock request names the review, and the server's message is shown.
 */
@Config(shadows = ShadowXmlParse.class)
public class CampaignLuckyDrawTest extends LoggedInUserTest {

    @Test
    public void theUnlockNamesTheReviewAndItsMessageIsShown() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><Message>You unlocked Sushi Tei Plaza (1 of 3).</Message></response>"));
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CampaignLuckyDraw luckyDraw = new CampaignLuckyDraw();
        luckyDraw.setCampaignId("1");
        luckyDraw.setActivityId("41");

        CampaignUtils.openCampaignPlay(page, luckyDraw);
        finishWork();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/campaign/1/unlock", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertTrue(sent.getBody().readUtf8().contains("<Activity id=\"41\""));
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.pellavio.base.R.id.txtMsg);
        assertEquals("You unlocked Sushi Tei Plaza (1 of 3).", message.getText().toString());
    }
}
