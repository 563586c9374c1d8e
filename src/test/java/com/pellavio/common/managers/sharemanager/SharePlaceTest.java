package com.pellavio.common.managers.sharemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pellavio.common.model.City;
import com.pellavio.common.model.District;
import com.pellavio.common.model.Restaurant;
import com.pellavio.sharemanager.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The place page's share button (MicrositeScreen): the share's text and link come from the place,
 * and the app's share chooser opens with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePlaceTest {

    @Test
    public void aPlacesShareCarriesItsNameAddressAndLink() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Restaurant place = new Restaurant();
        place.setId("1003");
        place.setName("Sushi Tei Plaza");
        place.setAddress("Jl. MH Thamrin 28");
        District district = new District();
        district.setDistrictName("Menteng");
        place.setDistrict(district);
        City city = new City();
        city.setName("Jakarta");
        place.setCity(city);
        place.setRestaurantUrl("http://share.example/sushi-tei-plaza");

        ShareManager.shareRestaurant(page, place, true, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShareInfo shared = (ShareInfo) page.getSupportFragmentManager().findFragmentByTag("ShareChooserDialog")
                .getArguments().getSerializable("extra_object_share_info");
        assertEquals("Sushi Tei Plaza", shared.getTitle());
        assertEquals("Sushi Tei Plaza\nJl. MH Thamrin 28, Menteng, Jakarta", shared.getContent());
        assertEquals("http://share.example/sushi-tei-plaza", shared.getUrl());
        assertEquals("1003", shared.getBranchIOParams().get(ShareManager.ACTION_ID));
    }
}
