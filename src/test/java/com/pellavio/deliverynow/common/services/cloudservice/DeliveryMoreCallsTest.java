package com.pellavio.deliverynow.common.services.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionBrowserRequestParams;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.ListCollectionInfoResponse;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.requests.ExpressNowRequest;
import com.pellavio.deliverynow.deliverynow.funtions.prefermerchant.PreferMerchantBrowserRequestParams;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The delivery tab's other calls: collections, preferred merchants, courier orders and articles.
 */
public class DeliveryMoreCallsTest extends DeliveryServerTest {

    private static final String PHO = "<item id=\"501\" deliveryId=\"5\"><name>Pho Bay</name></item>";

    @Test
    public void collectionsAndPreferredMerchantsAreAskedForByCity() throws Exception {
        CollectionBrowserRequestParams params = new CollectionBrowserRequestParams();
        params.cityId = "217";
        params.requestCount = 10;
        answer("<collection id=\"81\"><name>Noodle soups for a rainy day</name><items totalcount=\"1\">" + PHO
                + "</items></collection>");

        ListCollectionInfoResponse collections = DNCloudService.getListCollectionBrowser(params);

        assertEquals("/delivery/api/collection/browse?City=217&RequestCount=10", server.takeRequest().getPath());
        assertEquals("Noodle soups for a rainy day", collections.getCollectionInfos().get(0).getName());

        PreferMerchantBrowserRequestParams merchants = new PreferMerchantBrowserRequestParams();
        merchants.cityId = "217";
        merchants.requestCount = 10;
        answer(PHO);
        assertEquals("5", DNCloudService.getListPreferMerchant(merchants).getResDeliveries().get(0).getDeliveryId());
        assertEquals("/delivery/api/delivery/prefermerchant?City=217&RequestCount=10", server.takeRequest().getPath());
    }

    @Test
    public void aCourierOrderGoesToTheExpressAddressTheMetadataGave() throws Exception {
        DnMasterRootCategory express = new DnMasterRootCategory();
        express.setId("2");
        express.setCode("ExpressNow");
        express.setApi(server.url("/express/api").toString());
        ArrayList<DnMasterRootCategory> nowServices = new ArrayList<>();
        nowServices.add(express);
        Country vietnam = CommonGlobalData.getInstance().getCountryByCountryCode("VN");
        vietnam.getMetaDelivery().setNowServices(nowServices);
        CommonGlobalData.getInstance().setCurrentCountry(vietnam);
        City city = new City();
        city.setId("217");
        city.setMasterRoot("2");
        ArrayList<City> cities = new ArrayList<>();
        cities.add(city);
        vietnam.setListCity(cities);
        CommonGlobalData.getInstance().setCurrentCity(city);
        assertEquals(server.url("/express/api").toString(), AppConfigs.getApiExpressNowUrl());
        ExpressNowRequest request = new ExpressNowRequest();
        request.pickAddress = address("12 Le Loi", 10.7731, 106.703);
        request.deliverAddress = address("Thao Dien", 10.803, 106.737);
        request.note = "fragile";
        answer("<order Id=\"1\" Code=\"E1001\"><Status StepIndex=\"1\">Submitted</Status>"
                + "<FinalValue value=\"23000\" unit=\"đ\">23.000đ</FinalValue></order>");

        ExpressNowOrder order = DNCloudService.requestExpressNow(request).getExpressNowOrder();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/express/api/expressnow/order", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<Address>Thao Dien</Address>"));
        assertTrue(body, body.contains("<Note>fragile</Note>"));
        assertEquals("E1001", order.getCode());
        assertEquals(23000f, order.getFinalValue().getCost(), 0.01f);
    }

    @Test
    public void anArticleIsReadByItsId() throws Exception {
        answer("<article id=\"92\"><title>Help: paying cash on delivery</title>"
                + "<shortdesc>Pay the courier when your order arrives.</shortdesc></article>");

        String title = DNCloudService.getArticleDetail("92").getArticle().getTitle();

        assertEquals("/api/article/92", server.takeRequest().getPath());
        assertEquals("Help: paying cash on delivery", title);
    }

    private static DeliverAddress address(String text, double lat, double lng) {
        DeliverAddress address = new DeliverAddress();
        address.setAddress(text);
        Position position = new Position();
        position.setLat(lat);
        position.setLng(lng);
        address.setPosition(position);
        return address;
    }
}
