package com.ixtefen.airpay.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.ixtefen.airpay.sdk.helper.AirPayRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirPayTest {

    /** The landing page is only read for its host, which picks the Vietnamese wallet; nothing is fetched. */
    private static final String LANDING_URL = "https://pay.airpay.vn/landing";

    @Test
    public void paymentNeedsTheWalletInstalledAndSignedByItsMaker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals(100, AirPay.getInstance().startPayment(activity, LANDING_URL, Activity.class.getName(), new AirPayRequest()));

        PackageInfo foreign = new PackageInfo();
        foreign.packageName = "com.beeasy.toppay";
        foreign.signatures = new Signature[]{new Signature("0a0b0c0d")};
        shadowOf(activity.getPackageManager()).installPackage(foreign);

        assertEquals(103, AirPay.getInstance().startPayment(activity, LANDING_URL, Activity.class.getName(), new AirPayRequest()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
