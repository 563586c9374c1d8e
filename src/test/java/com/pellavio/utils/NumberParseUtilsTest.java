package com.pellavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberParseUtilsTest {

    @Test
    public void serverNumbersAreReadWithGroupingAndSignsAndBadTextGivesZero() {
        NumberParseUtils parser = NumberParseUtils.newInstance();

        assertEquals(1000, parser.parseInt("+1,000"));
        assertEquals(-5, parser.parseInt("-5"));
        assertEquals(0, parser.parseInt("abc"));
        assertEquals(0, parser.parseInt(" "));
        assertEquals(0, parser.parseInt("99999999999"));
        assertEquals(1234.5, parser.parseDouble("1,234.5"), 0);
        assertEquals(0, parser.parseDouble(null), 0);
    }

    @Test
    public void yesAndTrueAreTrueInAnyCase() {
        NumberParseUtils parser = NumberParseUtils.newInstance();

        assertTrue(parser.parseBoolean("Yes"));
        assertTrue(parser.parseBoolean("TRUE"));
        assertFalse(parser.parseBoolean("1"));
        assertFalse(parser.parseBoolean(null));
    }
}
