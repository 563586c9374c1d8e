package com.pellavio.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.utils.FoodySettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorAlertActivityTest {

    @After
    public void tearDown() {
        // FoodySettings lives for the whole test run: back to the default server.
        FoodySettings.getInstance().setServerCode(FoodySettings.DEFAULT_COUNTRY);
    }

    @Test
    public void serverErrorOffersTheWebsiteOfTheChosenServer() {
        FoodySettings.getInstance().setServerCode(FoodySettings.THAILAND.getCountry());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonFUtils.openServerErrorAlert(screen);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServerErrorAlertActivity.class.getName(), open.getComponent().getClassName());

        ServerErrorAlertActivity alert = Robolectric.buildActivity(ServerErrorAlertActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String openWebsite = alert.getString(R.string.txt_open_website);
        for (int id : new int[] {R.id.btn_1, R.id.btn_2, R.id.btn_3}) {
            TextView button = dialog.findViewById(id);
            if (openWebsite.equals(button.getText().toString())) {
                button.performClick();
            }
        }

        Intent browser = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.site-th.example", browser.getDataString());
        assertTrue(alert.isFinishing());
    }
}
