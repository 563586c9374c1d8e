package com.pellavio.ui.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.common.managers.cloudservice.response.MemberCardResponse;
import com.pellavio.common.model.LoginUser;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.login.UserManager;
import com.pellavio.ui.quickactions.SortECardOfferQuickAction;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The e-card jobs through the calls that their screens make: the places that take the e-card (the
 * e-card offers list) and the user's own card at a place (the member card screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class ECardCallsTest {

    private final MockWebServer server = new MockWebServer();
    private final PausedExecutorService background = new PausedExecutorService();
    private String serverBefore;

    @Before
    public void setUp() throws Exception {
        server.start();
        serverBefore = ApiConfigs.getServerBaseUrl();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
        // The country links that an earlier test's metadata left would come first.
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
        ShadowPausedAsyncTask.overrideExecutor(background);
        LoginUser user = new LoginUser();
        user.setId("1001");
        user.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(user);
    }

    @After
    public void tearDown() throws Exception {
        CommonGlobalData.getInstance().setLoginUser(null);
        background.shutdown();
        ApiConfigs.setServerBaseUrl(serverBefore);
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    @Test
    public void offersListAsksByTheFilterAndSortAndReadsEachPlacesDiscount() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"1\" NextItemId=\"1\">"
                + "<item id=\"1001\"><name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A</address>"
                + "<pos><lat>-6.1862</lat><long>106.8340</long></pos><card discount=\"10%\"/><expiry>30/06/2027</expiry></item>"
                + "</response>"));
        SearchFilterProperties filter = new SearchFilterProperties("ecard_list_filter");
        filter.setProperty(SearchFilterProperties.SEARCH_FILTER_thanhpho, "300");
        filter.save();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ECardListResponse> delivered = new ArrayList<>();

        GetListECardTask task = new GetListECardTask(activity, "", new SortECardOfferQuickAction.SortECardOffer(3, "5"),
                new OnAsyncTaskCallBack<ECardListResponse>() {
                    @Override
                    public void onPostExecute(ECardListResponse result) {
                        delivered.add(result);
                    }
                });
        task.execute();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/restaurant/card/browse", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("<City Id=\"300\""));
        assertTrue(body.contains("<SortType>5</SortType>"));
        ECardListResponse response = delivered.get(0);
        assertEquals(2, response.getTotalCount());
        assertEquals("10%", response.getListPlaceSupportMember().get(0).getMemberCard().Discount);
        assertEquals("30/06/2027", response.getListPlaceSupportMember().get(0).getMemberCard().ExpireDate);
    }

    @Test
    public void myCardAtAPlaceAsksWithThePlaceAndReadsBothTiersDiscounts() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><card><Serial>PV-1001-0001</Serial><Type>Standard</Type>"
                + "<NextLvlType>Gold</NextLvlType><Discount>5%</Discount><NextLvlDiscount>10%</NextLvlDiscount></card></response>"));

        MemberCardResponse response = CloudService.getMemberCard("1004");

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/user/card?resId=1004", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals("Standard", response.getMemberCard().Type);
        assertEquals("5%", response.getMemberCard().Discount);
        assertEquals("10%", response.getMemberCard().NextLvlDiscount);
        assertEquals("PV-1001-0001", response.getMemberCard().SerialNo);
    }
}
