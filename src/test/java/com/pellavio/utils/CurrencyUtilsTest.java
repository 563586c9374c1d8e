package com.pellavio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyUtilsTest {

    @After
    public void tearDown() {
        FoodySettings.getInstance().setServerCode("vn");
    }

    @Test
    public void priceRangePutsTheUnitAfterTheAmountInVietnam() {
        FoodySettings.getInstance().setServerCode("vn");

        assertEquals("50.000 đồng - 100.000 đồng", CurrencyUtils.getPriceRange("50.000", "100.000"));
        assertEquals(" > 50.000 đồng", CurrencyUtils.getPriceRange("50.000", "0"));
        assertEquals(" < 100.000 đồng", CurrencyUtils.getPriceRange("", "100.000"));
        assertEquals("", CurrencyUtils.getPriceRange("0", null));
    }

    @Test
    public void priceRangePutsTheUnitBeforeTheAmountInIndonesia() {
        FoodySettings.getInstance().setServerCode("id");

        assertEquals("Rp 50 - Rp 100", CurrencyUtils.getPriceRange("50", "100"));
    }
}
