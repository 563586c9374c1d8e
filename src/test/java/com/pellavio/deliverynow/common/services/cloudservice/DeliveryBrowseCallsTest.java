package com.pellavio.deliverynow.common.services.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Country;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.deliverynow.funtions.browplaces.PlacesOrderDeliveryListRequest;
import com.pellavio.deliverynow.deliverynow.funtions.searches.models.ParamSearch;
import com.pellavio.deliverynow.deliverynow.response.DeliveryDealResponse;
import com.pellavio.deliverynow.deliverynow.response.ListResDeliveryResponse;
import com.pellavio.deliverynow.deliverynow.response.ResDeliveryInfoResponse;
import com.pellavio.services.updatemeta.MetadataCacheUtils;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The delivery tab's calls: its metadata, the places that deliver to the chosen address, search,
 * a place's details, favourites and deals.
 */
public class DeliveryBrowseCallsTest extends DeliveryServerTest {

    private static final String PLACES = "<item id=\"501\" deliveryId=\"5\"><name>Pho Bay</name>"
            + "<address>1 Le Loi, District 1</address><operating code=\"Open\" color=\"#2db36b\">Open</operating>"
            + "<pos><lat>10.7740</lat><long>106.7010</long></pos><MinValue>30.000đ</MinValue></item>"
            + "<item id=\"502\" deliveryId=\"6\"><name>Cafe Sua Da</name><Fav/></item>";

    @Test
    public void theDeliveryMetadataHandsOutTheDeliveryAddressItsCategoriesAndSortOptions() throws Exception {
        String moved = server.url("/delivery/v2").toString();
        answer("<Services><Delivery URI=\"" + moved + "\"><ProcessSteps>6</ProcessSteps></Delivery></Services>"
                + "<Countries><Item Id=\"1\" Name=\"Vietnam\" CountryCode=\"VN\">"
                + "<Cities><Item Id=\"217\" Name=\"Ho Chi Minh\"><MasterRoot>1</MasterRoot></Item></Cities>"
                + "<DeliverySortOptions><Item Id=\"1\" Name=\"Top\" Code=\"top\"/><Item Id=\"3\" Name=\"Nearest\" Code=\"near\"/></DeliverySortOptions>"
                + "<NowServices><MasterCategory Id=\"1\" Code=\"DeliveryNow\" Name=\"Food delivery\"><Categories>"
                + "<Category Id=\"1\" Name=\"Food\" Code=\"food\"/></Categories></MasterCategory></NowServices>"
                + "</Item></Countries>");

        // as GetDeliveryMetadataTask does
        MetadataCacheUtils.mergeDeliveryMetadata(DNCloudService.getMetaData().getMetaData());

        assertEquals("/delivery/api/metadata/deliverynow/primary", server.takeRequest().getPath());
        assertEquals(moved, AppConfigs.getApiDeliveryNowUrl());
    }

    @Test
    public void theDeliveryMetadataKeepsEveryCountryWithItsOwnSortOptions() throws Exception {
        answer("<Countries><Item Id=\"1\" Name=\"Vietnam\" CountryCode=\"VN\">"
                + "<DeliverySortOptions><Item Id=\"1\" Name=\"Top\" Code=\"top\"/></DeliverySortOptions></Item>"
                + "<Item Id=\"2\" Name=\"Indonesia\" CountryCode=\"ID\">"
                + "<DeliverySortOptions><Item Id=\"3\" Name=\"Nearest\" Code=\"near\"/></DeliverySortOptions></Item>"
                + "</Countries>");

        List<Country> countries = DNCloudService.getMetaData().getMetaData().getListCountry();

        assertEquals(2, countries.size());
        assertEquals("1", countries.get(0).getId());
        assertEquals("Top", countries.get(0).getMetaDelivery().getDeliverySortTypes().get(0).getName());
        assertEquals("2", countries.get(1).getId());
        assertEquals("Nearest", countries.get(1).getMetaDelivery().getDeliverySortTypes().get(0).getName());
    }

    @Test
    public void beforeTheDeliveryMetadataItIsAskedForAtTheAddressTheMainServersOtherMetadataGave() throws Exception {
        Country vietnam = CommonGlobalData.getInstance().getCountryByCountryCode("VN");
        vietnam.setMetaDelivery(null);
        CommonGlobalData.getInstance().setCurrentCountry(vietnam);
        answer("<countries><item Id=\"1\" CountryCode=\"VN\"><Services><Delivery uri=\""
                + server.url("/delivery/api") + "\"/></Services></item></countries>");
        // as GetSecondMetadataTask does
        GlobalData.getInstance().setSecondaryMetaData(CloudService.getSecondaryFoodyMetadataResponse("vn").getSecondaryFoodyMetadata());
        server.takeRequest();
        answer("<Lastupdated>2026-12-01</Lastupdated>");

        DNCloudService.getMetaData();

        assertEquals("/delivery/api/metadata/deliverynow/primary", server.takeRequest().getPath());
    }

    @Test
    public void theTabAsksForTheCitysPlacesNearTheAddressAndListsThem() throws Exception {
        PlacesOrderDeliveryListRequest request = new PlacesOrderDeliveryListRequest();
        request.cityId = "217";
        request.sortType = "3";
        request.lat = 10.7731;
        request.lng = 106.703;
        request.requestCount = 15;
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\" ResultCount=\"2\">" + PLACES + "</response>"));

        ListResDeliveryResponse response = DNCloudService.getListPlaceOrderDelivery(request);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/delivery/browse", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<City Id=\"217\""));
        assertTrue(body, body.contains("<Position Lat=\"10.7731\" Long=\"106.703\""));
        assertTrue(body, body.contains("<RequestCount>15</RequestCount>"));
        ResDelivery pho = response.getResDeliveries().get(0);
        assertEquals("5", pho.getDeliveryId());
        assertEquals("Pho Bay", pho.getName());
        assertEquals(2, response.getResDeliveries().size());
        assertTrue(response.getResDeliveries().get(1).isMyFav());
    }

    @Test
    public void searchSendsTheKeywordsInTheCity() throws Exception {
        ParamSearch search = new ParamSearch();
        search.cityId = "217";
        search.keywords = "pho";
        answer(PLACES);

        ListResDeliveryResponse response = DNCloudService.searchRestaurant(search, null, 0);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/delivery/delivery_search", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("pho"));
        assertTrue(body, body.contains("<City Id=\"217\""));
        assertEquals("Pho Bay", response.getResDeliveries().get(0).getName());
    }

    @Test
    public void aPlacesDetailsGiveItsMinimumAndShippingFee() throws Exception {
        answer("<res id=\"501\" deliveryId=\"5\"><name>Pho Bay</name><City Id=\"217\"/><delivery type=\"1\">"
                + "<minvalue value=\"30000\" unit=\"đ\">30.000đ</minvalue>"
                + "<shippingfee value=\"15000\" unit=\"đ\" rate=\"5000\" minimum=\"15000\">15.000đ</shippingfee>"
                + "</delivery></res>");

        ResDeliveryInfoResponse response = DNCloudService.getResDeliveryInfo("5", false);

        assertEquals("/delivery/api/delivery/5/delivery", server.takeRequest().getPath());
        assertEquals(30000f, response.getResDeliveryInfo().getMinValue().getCost(), 0.01f);
        assertEquals(15000f, response.getResDeliveryInfo().getShippingFee().getCost(), 0.01f);
    }

    @Test
    public void aFavouritePlaceIsSetAndListed() throws Exception {
        answer("");
        assertTrue(DNCloudService.setResFav("6", true).isHttpStatusOK());
        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/delivery/6/fav", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        assertEquals("<Request><Action>On</Action></Request>", sent.getBody().readUtf8());

        answer(PLACES);
        ListResDeliveryResponse favourites = DNCloudService.getListFavUser(20, null);
        assertEquals("/delivery/api/user/delivery/fav?RequestCount=20", server.takeRequest().getPath());
        assertEquals("Cafe Sua Da", favourites.getResDeliveries().get(1).getName());
    }

    @Test
    public void dealsAreAskedForByCityAndComeWithTheirPlace() throws Exception {
        answer("<Promotion Id=\"71\"><Title>10% off dishes with GIAM10</Title><Code>GIAM10</Code>"
                + "<Res Id=\"501\"><Name>Pho Bay</Name></Res></Promotion>");

        DeliveryDealResponse response = DNCloudService.getDeliveryDeals("217", "1", null, null, 10, null, null, null);

        assertEquals("/delivery/api/delivery/delivery_deal?city=217&type=1&requestCount=10", server.takeRequest().getPath());
        assertEquals("GIAM10", response.getDeliveryDeals().get(0).getCode());
        assertEquals("Pho Bay", response.getDeliveryDeals().get(0).getResDelivery().getName());
    }
}
