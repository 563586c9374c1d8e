package com.pellavio.ui.functions.campaign;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A home row's place keeps the campaigns that the other metadata lists for the current city (the
 * row's campaign button opens them); an id that the metadata does not know is dropped.
 */
@Config(shadows = ShadowXmlParse.class)
public class PlaceRowCampaignTest extends LoggedInUserTest {

    @Test
    public void aPlaceRowKeepsOnlyTheCampaignsOfItsCityInTheMetadata() throws Exception {
        SecondaryMetadata before = CommonGlobalData.getInstance().getSecondaryMetaData();
        try {
            server.enqueue(new MockResponse().setBody("<response><countries><item Id=\"2\" CountryCode=\"ID\"><Cities>"
                    + "<Item Id=\"300\" Name=\"Jakarta\"><campaigns><campaign id=\"1\" code=\"satayweek\"><Name>Satay week</Name>"
                    + "<Logo bgcolor=\"#E65100\"><img width=\"100\" height=\"100\">http://x/logo.jpg</img></Logo></campaign></campaigns></Item>"
                    + "</Cities></item></countries></response>"));
            GlobalData.getInstance().setSecondaryMetaData(
                    CloudService.getSecondaryFoodyMetadataResponse("id").getSecondaryFoodyMetadata());
            CommonGlobalData.getInstance().setCurrentCity(null);
            FoodySettings.getInstance().setDefaultCity("300");
            server.enqueue(new MockResponse().setBody("<response><item id=\"1001\"><name>Sate Khas Senayan</name>"
                    + "<campaigns><campaign id=\"1\"/><campaign id=\"9\"/></campaigns></item></response>"));

            Restaurant place = CloudService.loadHome(null, null, null, null, null, false, null).getRestaurants().get(0);

            List<Campaign> campaigns = place.getCampaigns();
            assertEquals(1, campaigns.size());
            assertEquals("Satay week", campaigns.get(0).getName());
            assertEquals("#E65100", campaigns.get(0).getLogo().getBgcolor());
        } finally {
            CommonGlobalData.getInstance().setSecondaryMetaData(before);
            CommonGlobalData.getInstance().setCurrentCity(null);
            FoodySettings.getInstance().setDefaultCity("");
        }
    }
}
