package com.pellavio.deliverynow.deliverynow.funtions.deal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.deal.activities.CurrentDealActivity;
import com.pellavio.host.Finger;
import com.pellavio.host.LoggedInUserTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The deals screen's filter: Deals near me, chosen before the app may know the position, takes
 * effect once the user allows it in the prompt.
 */
public class CurrentDealTest extends LoggedInUserTest {

    @Test
    public void nearMeTakesEffectWhenTheLocationIsFirstAllowed() {
        CurrentDealActivity deals = Robolectric.buildActivity(CurrentDealActivity.class).setup().visible().get();
        Finger.tap(deals.findViewById(R.id.btn_filter_deal));
        shadowOf(deals.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_near_me).performClick();

        ShadowActivity.PermissionsRequest prompt = shadowOf(deals).getLastRequestedPermission();
        shadowOf(deals.getApplication()).grantPermissions(prompt.requestedPermissions);
        int[] allowed = new int[prompt.requestedPermissions.length];
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        deals.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, allowed);

        assertEquals("Deals near me", ((TextView) deals.findViewById(R.id.txt_filter_deal)).getText().toString());
    }
}
