package com.pellavio.ui.functions.notification;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.ExpressNowActivity;
import com.pellavio.host.LoggedInUserTest;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A notification whose action is the courier service opens the courier screen from the main
 * screen, as the notification list does when one is tapped.
 */
public class CourierNotificationTest extends LoggedInUserTest {

    @After
    public void resetInstall() {
        FoodySettings.getInstance().setAppInstalled(false);
    }

    @Test
    public void theCourierNotificationOpensTheCourierScreen() {
        CommonGlobalData.getInstance().setMetaData(null);
        FoodySettings.getInstance().setAppInstalled(true);
        // This version's change log was already shown (its web page signs with the hidden native keys).
        GlobalData.getInstance().saveInt(RuntimeEnvironment.getApplication(), "verCode", 2917);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("startFromFlash", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        OpenInAppModel notification = new OpenInAppModel();
        notification.setStrUri("foodyid://app?action=expressnow");

        assertTrue(UtilFuntions.checkLoginAndRedirectTo(main, notification));

        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ExpressNowActivity.class.getName()));
    }
}
