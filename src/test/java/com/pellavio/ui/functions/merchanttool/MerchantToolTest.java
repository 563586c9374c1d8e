package com.pellavio.ui.functions.merchanttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.SimpleWebViewActivity;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.merchanttool.info.GeneralInfoActivity;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The merchant tool (a Vietnamese server): Lan's managed place is picked, its report tab lists the
 * reports of its services and features, and a report opens the portal page that the code builds;
 * the place's general info posts its phones and opening hours as the form shows them.
 */
@Config(shadows = ShadowXmlParse.class)
public class MerchantToolTest extends LoggedInUserTest {

    private String serverBefore;
    private Country countryBefore;

    @Before
    public void onVietnameseServer() {
        serverBefore = FoodySettings.getInstance().getServerCode();
        countryBefore = GlobalData.getInstance().getCurrentCountry();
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
        GlobalData.getInstance().setCurrentCountry(countryBefore);
    }

    /** The general info of place 1004, a cafe (type 12), as the server gives it in place; its save answers OK. */
    private GeneralInfoActivity openGeneralInfo(String place) {
        Domain food = new Domain();
        food.setResTypes(new ArrayList<>(Collections.singletonList(new Property("12", "Cafe"))));
        Country vietnam = new Country();
        vietnam.setListDomain(Collections.singletonList(food));
        GlobalData.getInstance().setCurrentCountry(vietnam);
        server.enqueue(new MockResponse().setBody("<response><res id=\"1004\"><name>Kopi Kenangan Tanah Abang</name>"
                + "<addr>Jl. KH Mas Mansyur 121</addr><categoryids>12</categoryids>" + place + "</res></response>"));
        server.enqueue(new MockResponse().setBody("<response/>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralInfoActivity.class).putExtra("resId", "1004");
        GeneralInfoActivity info = Robolectric.buildActivity(GeneralInfoActivity.class, intent).setup().visible().get();
        finishWork();
        return info;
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

    @Test
    public void aPlaceWithoutFeaturesGoesBackToItsReportsWithoutTheScanButton() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><item id=\"1004\"><name>Kopi Kenangan Tanah Abang</name>"
                + "<services><deliverynow/></services></item></response>"));
        MerchantToolActivity tool = Robolectric.buildActivity(MerchantToolActivity.class).setup().visible().get();
        finishWork();

        tool.onTabRound(1);
        tool.onTabRound(0);

        assertEquals(View.INVISIBLE, tool.btScan.getVisibility());
    }

    @Test
    public void theGeneralInfoPostsThePhonesAndOpeningHoursItShows() throws Exception {
        GeneralInfoActivity info = openGeneralInfo("<phones><phone>021 5794 2233</phone></phones>"
                + "<openhour><range name=\"Every day\" from=\"07:00 AM\" to=\"10:00 PM\"/></openhour>");
        shadowOf(info).clickMenuItem(com.pellavio.base.R.id.item_menu_done);
        finishWork();

        assertEquals("/api/place/1004", server.takeRequest().getPath());
        okhttp3.mockwebserver.RecordedRequest save = server.takeRequest();
        String posted = save.getBody().readUtf8();
        assertEquals("/api/merchant/place/1004/info", save.getPath());
        assertTrue(posted, posted.contains("<Type>12</Type><Phones><Phone>021 5794 2233</Phone></Phones>"));
        assertTrue(posted, posted.contains("<range from=\"07:00 AM\" to=\"10:00 PM\" title=\"Every day\""));
    }

    @Test
    public void theGeneralInfoPostsAMinimumPriceWithoutAMaximum() throws Exception {
        GeneralInfoActivity info = openGeneralInfo("");
        ((EditText) info.findViewById(R.id.inputRestaurantMinPrice)).setText("50000");
        shadowOf(info).clickMenuItem(com.pellavio.base.R.id.item_menu_done);
        finishWork();

        assertEquals("/api/place/1004", server.takeRequest().getPath());
        okhttp3.mockwebserver.RecordedRequest save = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull("the update was refused", save);
        String posted = save.getBody().readUtf8();
        assertEquals("/api/merchant/place/1004/info", save.getPath());
        assertTrue(posted, posted.contains("<Min>50000</Min>"));
    }
}
