package com.pellavio.ui.functions.merchanttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The merchant tool (a Vietnamese server): Lan's managed place is picked, its report tab lists the
 * reports of its services and features, and a report opens the portal page that the code builds.
 */
@Config(shadows = ShadowXmlParse.class)
public class MerchantToolTest extends LoggedInUserTest {

    private String serverBefore;

    @Before
    public void onVietnameseServer() {
        serverBefore = FoodySettings.getInstance().getServerCode();
        FoodySettings.getInstance().setServerCode("vn");
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
    }

    @After
    public void restore() {
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setSecondaryMetaData(null);
        FoodySettings.getInstance().setServerCode(serverBefore);
    }

    @Test
    public void aManagedPlaceListsItsReportsAndOpensTheEcouponPortal() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><item id=\"1004\"><name>Kopi Kenangan Tanah Abang</name>"
                + "<package><features><feature>ecoupon_management</feature></features></package>"
                + "<services><deliverynow/></services></item></response>"));
        MerchantToolActivity tool = Robolectric.buildActivity(MerchantToolActivity.class).setup().visible().get();
        finishWork();

        assertEquals("/api/merchant/place/owner", server.takeRequest().getPath());
        View screen = tool.getWindow().getDecorView();
        assertTrue(shows(screen, "Kopi Kenangan Tanah Abang"));
        assertTrue(shows(screen, "Delivery Now report"));
        RecyclerView reports = tool.merchantToolFrament[0].getView().findViewById(R.id.rcList);
        reports.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent portal = shadowOf(tool).getNextStartedActivity();
        assertEquals(CouponReportWebViewActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("https://portal.merchant.example/Mobile/Ecoupon?restaurantId=1004", portal.getStringExtra(SimpleWebViewActivity.EXTRA_URL));
    }
}
