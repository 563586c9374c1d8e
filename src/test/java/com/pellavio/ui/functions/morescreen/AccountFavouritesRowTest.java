package com.pellavio.ui.functions.morescreen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.services.Services;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.ui.functions.section.ItemSection;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account tab of a country with delivery lists the user's favourite delivery places (the row
 * that opens them, profile_deli_fav).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFavouritesRowTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void tearDown() {
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void aCountryWithDeliveryListsTheFavouritePlaces() {
        Services services = new Services();
        services.addService(new DeliveryService(DeliveryService.SERVICENAME));
        Country indonesia = new Country();
        indonesia.setId("2");
        indonesia.setServices(services);
        GlobalData.getInstance().setCurrentCountry(indonesia);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreFragmentPresenter presenter = new MoreFragmentPresenter(new IMoreFragmentView() {
            @Override
            public void onListItemCreated(List<ItemSection> data) {
            }

            @Override
            public Activity getMainActivity() {
                return activity;
            }
        });

        List<ItemSection> rows = presenter.createUserSection(new LoginUser());

        assertTrue(rows.stream().anyMatch(row -> row.sectionCode == ItemSection.SectionCode.profile_deli_fav));
    }
}
