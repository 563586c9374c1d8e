package com.pellavio.ui.functions.campaign.intro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A campaign's intro pages (Jakarta's campaign 1, four photos): a tap on a page turns to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignIntroActivityTest {

    private final SecondaryMetadata metadataBefore = CommonGlobalData.getInstance().getSecondaryMetaData();
    private final Country countryBefore = GlobalData.getInstance().getCurrentCountry();
    private final City cityBefore = CommonGlobalData.getInstance().getCurrentCity();

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setSecondaryMetaData(metadataBefore);
        GlobalData.getInstance().setCurrentCountry(countryBefore);
        CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        CommonGlobalData.getInstance().setMetaData(null);
    }

    @Test
    public void aTapOnTheFirstPageTurnsToTheSecondAfterTheScreenIsRotated() {
        Campaign campaign = new Campaign();
        campaign.setId("1");
        ArrayList<Photo> intro = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageResource image = new ImageResource();
            image.setURL("http://127.0.0.1:1/intro" + i + ".jpg");
            Photo photo = new Photo();
            photo.add(image);
            intro.add(photo);
        }
        campaign.setIntro(intro);
        City jakarta = new City();
        jakarta.setId("300");
        jakarta.setName("Jakarta");
        jakarta.addCampaign(campaign);
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setListCity(Collections.singletonList(jakarta));
        PrimaryMetadata primary = new PrimaryMetadata();
        primary.setListCountry(Collections.singletonList(indonesia));
        CommonGlobalData.getInstance().setMetaData(primary);
        SecondaryMetadata secondary = new SecondaryMetadata();
        secondary.setCountries(Collections.singletonList(indonesia));
        CommonGlobalData.getInstance().setSecondaryMetaData(secondary);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        CommonGlobalData.getInstance().setCurrentCity(jakarta);
        Intent intent = new Intent().putExtra("extra_campaign_id", "1").putExtra("extra_campaign_city_id", "300");
        ActivityController<CampaignIntroActivity> controller = Robolectric.buildActivity(CampaignIntroActivity.class, intent).setup();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof CampaignIntroFragment && page.getView().getLeft() == 0) {
                page.getView().findViewById(com.pellavio.payment.R.id.imgView).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = controller.get().findViewById(com.pellavio.login.R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }
}
