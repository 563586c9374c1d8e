package com.pellavio.ui.functions.accountbalance.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.accountbalance.rewards.loader.RewardLoader;
import com.pellavio.ui.functions.accountbalance.rewards.model.UserActivityGroup;
import com.pellavio.ui.functions.accountbalance.rewards.response.RewardsResponse;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Redeem reward points: the screen's first page (totals and months with their points), and the
 * redeem of a month's pending points, which posts that month.
 */
@Config(shadows = ShadowXmlParse.class)
public class RewardPointsTest extends LoggedInUserTest {

    @Test
    public void aMonthsPendingPointsAreReadAndRedeemedByItsMonth() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\" ResultCount=\"1\">"
                + "<activitygroup><month>2026-12</month><unit>FDC</unit><activities TotalCount=\"1\"><activity>"
                + "<res><name>Sushi Tei Plaza</name></res><action>Review with photos</action><point>20</point>"
                + "<status>Approve</status></activity></activities><points value=\"0\" display=\"0\"/>"
                + "<PendingPoints value=\"20\" display=\"20\"/><PendingAmount value=\"20\" display=\"20\"/></activitygroup>"
                + "<totalpoint>30</totalpoint><redeemablepoints>20</redeemablepoints><pendingpoint>10</pendingpoint>"
                + "<AccountBalance><Amount value=\"200\" display=\"200\"/><Unit>FDC</Unit></AccountBalance></response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));

        RewardsResponse rewards = run(new RewardLoader(screen, null, "0"));
        UserActivityGroup month = rewards.getGroupList().get(0);
        boolean redeemed = CloudService.redeemRepoint(month.getDate()).isHttpStatusOK();

        assertEquals("/api/user/reward?RequestCount=10", server.takeRequest().getPath());
        assertEquals("20", rewards.getRedeemablePoints());
        assertEquals("200", rewards.getAccountBalance().getAmountDisplay());
        assertEquals(20.0, month.getPendingPointValue(), 0);
        assertEquals("Sushi Tei Plaza", month.getUserActivitys().get(0).getResName());
        RecordedRequest redeem = server.takeRequest();
        assertEquals("/api/user/reward/redeem", redeem.getPath());
        assertTrue(redeem.getBody().readUtf8().contains("<Month>2026-12</Month>"));
        assertTrue(redeemed);
    }
}
