package com.pellavio.ui.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.common.managers.cachemanager.SearchFilterProperties;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ECardListResponse;
import com.pellavio.common.managers.cloudservice.response.MemberCardResponse;
import com.pellavio.ui.quickactions.SortECardOfferQuickAction;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The e-card jobs through the calls that their screens make: the places that take the e-card (the
 * e-card offers list) and the user's own card at a place (the member card screen).
 */
@Config(shadows = ShadowXmlParse.class)
public class ECardCallsTest extends LoggedInUserTest {

    @Test
    public void offersListAsksByTheFilterAndSortAndReadsEachPlacesDiscount() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"1\" NextItemId=\"1\">"
                + "<item id=\"1001\"><name>Sate Khas Senayan Menteng</name><address>Jl. Kebon Sirih 31A</address>"
                + "<pos><lat>-6.1862</lat><long>106.8340</long></pos><card discount=\"10%\"/><expiry>30/06/2027</expiry></item>"
                + "</response>"));
        SearchFilterProperties filter = new SearchFilterProperties("ecard_list_filter");
        filter.setProperty(SearchFilterProperties.SEARCH_FILTER_thanhpho, "300");
        filter.save();
        List<ECardListResponse> delivered = new ArrayList<>();

        GetListECardTask task = new GetListECardTask(screen, "", new SortECardOfferQuickAction.SortECardOffer(3, "5"),
                new OnAsyncTaskCallBack<ECardListResponse>() {
                    @Override
                    public void onPostExecute(ECardListResponse result) {
                        delivered.add(result);
                    }
                });
        task.execute();
        finishWork();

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
