package com.pellavio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.ui.functions.homescreen.menubar.MenuBarItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The e-card offers (ListECardOfferActivity2, in its screen of its own): the type filter takes the
 * place types of the other metadata's domain (the main metadata's domain has none here); a picked
 * type asks the offers of that category.
 */
@Config(shadows = ShadowXmlParse.class)
public class ECardOfferTypeFilterTest extends LoggedInUserTest {

    private final List<String> browsed = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void theTypeMenuListsTheOtherMetadatasTypesAndAPickedTypeFiltersTheOffers() throws Exception {
        Country before = GlobalData.getInstance().getCurrentCountry();
        City cityBefore = CommonGlobalData.getInstance().getCurrentCity();
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        indonesia.setListDomain(Collections.singletonList(new Domain()));
        Domain otherFood = new Domain();
        otherFood.setResTypes(new ArrayList<>(Arrays.asList(new Property("11", "Restaurant"), new Property("12", "Cafe"))));
        Country otherIndonesia = new Country();
        otherIndonesia.setId("2");
        otherIndonesia.setListDomain(Collections.singletonList(otherFood));
        SecondaryMetadata other = new SecondaryMetadata();
        other.setCountries(Collections.singletonList(otherIndonesia));
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(other);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/api/restaurant/card/browse")) {
                    browsed.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("<response TotalCount=\"1\"><item id=\"1004\">"
                            + "<name>Kopi Kenangan Tanah Abang</name><address>Jl. KH Mas Mansyur 121</address>"
                            + "<pos><lat>-6.2000</lat><long>106.8150</long></pos>"
                            + "<photo id=\"100401\"><img width=\"640\" height=\"480\">http://127.0.0.1/100401.jpg</img></photo>"
                            + "<ratings><avg>7.9</avg></ratings><categories>Cafe</categories>"
                            + "<card discount=\"5%\"/><expiry>31/03/2027</expiry></item></response>");
                }
                return new MockResponse().setBody("<response/>");
            }
        });
        try {
            ListECardOfferActivity offers = Robolectric.buildActivity(ListECardOfferActivity.class).setup().visible().get();
            finishWork();
            offers.findViewById(com.pellavio.id.activity.R.id.tabType).performClick();
            ListView menu = offers.findViewById(com.pellavio.id.activity.R.id.ecard_sort_listview);
            List<String> types = new ArrayList<>();
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                types.add(((MenuBarItem) menu.getItemAtPosition(i)).displayTitle);
            }
            assertEquals(Arrays.asList(offers.getString(com.pellavio.id.activity.R.string.TEXT_TITLE_ALL_TYPE),
                    "Restaurant", "Cafe"), types);

            // the types follow the "All types" entry
            menu.performItemClick(null, 2, 2);
            for (int wait = 0; wait < 50 && !browsedCafes(); wait++) {
                Thread.sleep(100);
                finishWork();
            }
            assertTrue(browsed.toString(), browsedCafes());
        } finally {
            GlobalData.getInstance().setCurrentCountry(before);
            CommonGlobalData.getInstance().setCurrentCity(cityBefore);
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }

    private boolean browsedCafes() {
        synchronized (browsed) {
            for (String body : browsed) {
                if (body.contains("<Category Id=\"12\"")) {
                    return true;
                }
            }
        }
        return false;
    }
}
