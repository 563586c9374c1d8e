package com.pellavio.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentUtilsTest {

    private static final String B = "&#8226;";

    @Test
    public void cardNumberIsGroupedInFoursWithTheLeadingDigitsMasked() {
        assertEquals(B + B + B + B + " " + B + B + B + B + " " + B + B + B + "3 4444",
                PaymentUtils.getFormatPaymentCardNumber("4111222233334444", false));
    }
}
