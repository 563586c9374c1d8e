package com.pellavio.ui.functions.ecoupon.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.plugins.zbar.activity.QRScanPortraitActivity;
import com.pellavio.constants.Constants;
import com.pellavio.host.LoggedInUserTest;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * A coupon's "Scan QR code": the check screen, which has no layout of its own, opens the scanner,
 * and a code of the coupon's program answers OK with that code, which the use dialog reads.
 */
@Config(shadows = ShadowXmlParse.class)
public class UseECouponScanCheckActivityTest extends LoggedInUserTest {

    @Test
    public void opensTheScannerAndAnswersTheProgramsCode() throws Exception {
        // The screen closes at once without the start's metadata.
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        CommonGlobalData.getInstance().setSecondaryMetaData(new SecondaryMetadata());
        server.enqueue(new MockResponse().setBody("<response><program id=\"302\" type=\"1\"><title>Coffee and cake</title></program></response>"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UseECouponScanCheckActivity.class)
                .putExtra(Constants.EXTRA_PROGRAM_COUPON_ID, "302");
        try {
            Activity check = Robolectric.buildActivity(UseECouponScanCheckActivity.class, intent).setup().get();
            IntentForResult scan = shadowOf(check).getNextStartedActivityForResult();
            assertEquals(QRScanPortraitActivity.class.getName(), scan.intent.getComponent().getClassName());

            shadowOf(check).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Constants.EXTRA_QR_RESULT, "PV-SCAN-302"));
            finishWork();

            assertEquals("/api/ecoupon/scan", server.takeRequest().getPath());
            assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
            assertEquals("PV-SCAN-302", shadowOf(check).getResultIntent().getStringExtra(Constants.EXTRA_QR_RESULT));
        } finally {
            CommonGlobalData.getInstance().setMetaData(null);
            CommonGlobalData.getInstance().setSecondaryMetaData(null);
        }
    }
}
