package com.pellavio.ui.functions.ecoupon.couponmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Domain;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.id.activity.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The e-coupon market's category grid: the country's domains, each opening the market of its
 * category group.
 */
public class CouponMarketScreenTest extends LoggedInUserTest {

    private final Country before = GlobalData.getInstance().getCurrentCountry();

    @After
    public void restoreCountry() {
        GlobalData.getInstance().setCurrentCity(null);
        GlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void gridListsTheCountrysDomainsAndOneOpensItsCoupons() {
        CouponMarketScreen market = openMarket(domain("1", "Food"), domain("2", "Travel"));
        RecyclerView grid = market.findViewById(R.id.list);
        grid.measure(0, 0);
        grid.layout(0, 0, 540, 800);

        assertTrue(shows(grid, "Food"));
        assertTrue(shows(grid, "Travel"));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(CouponMarketShortScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(CouponMarketShortScreen.CATEGORY()));
        assertEquals("Travel", next.getStringExtra(CouponMarketShortScreen.CATEGORY_NAME()));
    }

    @Test
    public void theProgramsFollowTheGridRightAway() {
        CouponMarketScreen market = openMarket(domain("1", "Food"));
        View root = market.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 540, 900);

        View grid = market.findViewById(R.id.list);
        View programs = (View) market.findViewById(R.id.viewContent).getParent();
        assertEquals(grid.getBottom(), programs.getTop());
        assertTrue(programs.getHeight() > 900 / 2);
    }

    /** The market in Jakarta of a country whose domains are the given ones. */
    private static CouponMarketScreen openMarket(Domain... domains) {
        Country country = new Country();
        country.setId("2");
        country.setListDomain(Arrays.asList(domains));
        City jakarta = new City();
        jakarta.setId("300");
        country.setListCity(Collections.singletonList(jakarta));
        GlobalData.getInstance().setCurrentCountry(country);
        GlobalData.getInstance().setCurrentCity(jakarta);

        CouponMarketScreen market = Robolectric.buildActivity(CouponMarketScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return market;
    }

    private static Domain domain(String id, String name) {
        Domain domain = new Domain();
        domain.setDomainId(id);
        domain.setDomainName(name);
        return domain;
    }
}
