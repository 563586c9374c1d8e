package com.pellavio.services.updatemeta;

import static org.junit.Assert.assertEquals;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.DnMasterRootCategory;
import com.pellavio.common.model.MetaDelivery;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.utils.FoodySettings;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery metadata merged into the main one: the current city takes the now services that
 * the delivery metadata lists for it, so the courier calls go to the courier service's address.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMetadataMergeTest {

    private final String serverBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void tearDown() {
        FoodySettings.getInstance().setServerCode(serverBefore);
        CommonGlobalData.getInstance().setMetaData(null);
        CommonGlobalData.getInstance().setCurrentCountry(null);
    }

    @Test
    public void theCityKeepsItsNowServicesSoCourierCallsGoToTheCourierAddress() {
        // the delivery part takes the country of the server's code (an earlier test may leave one)
        FoodySettings.getInstance().setServerCode("id");
        CommonGlobalData.getInstance().setMetaData(metadata(country(city(null), null)));
        Country indonesia = CommonGlobalData.getInstance().getCountryById("2");
        CommonGlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(indonesia.getListCity().get(0));
        ArrayList<DnMasterRootCategory> nowServices = new ArrayList<>();
        nowServices.add(service("1", "DeliveryNow", "http://127.0.0.1:8162/delivery/api"));
        nowServices.add(service("2", "ExpressNow", "http://127.0.0.1:8162/express/api"));
        MetaDelivery metaDelivery = new MetaDelivery();
        metaDelivery.setNowServices(nowServices);

        MetadataCacheUtils.mergeDeliveryMetadata(metadata(country(city("1,2"), metaDelivery)));

        assertEquals("http://127.0.0.1:8162/express/api", AppConfigs.getApiExpressNowUrl());
    }

    private static City city(String masterRoot) {
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setMasterRoot(masterRoot);
        return jakarta;
    }

    private static Country country(City city, MetaDelivery metaDelivery) {
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setCountryCode("id");
        indonesia.setListCity(new ArrayList<>(Collections.singletonList(city)));
        indonesia.setMetaDelivery(metaDelivery);
        return indonesia;
    }

    private static PrimaryMetadata metadata(Country country) {
        PrimaryMetadata metadata = new PrimaryMetadata();
        metadata.setListCountry(new ArrayList<>(Collections.singletonList(country)));
        return metadata;
    }

    private static DnMasterRootCategory service(String id, String code, String api) {
        DnMasterRootCategory service = new DnMasterRootCategory();
        service.setId(id);
        service.setCode(code);
        service.setApi(api);
        return service;
    }
}
