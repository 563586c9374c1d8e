package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A city's delivery alert offers OK alone, whatever alert was built after it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAlertDialogTest {

    @Test
    public void aCityAlertKeepsItsOkButtonWhenAPlaceAlertIsBuiltAfterIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DeliveryAlert busy = new DeliveryAlert();
        busy.setType(DeliveryAlert.DeliveryAlertType.busy);
        busy.setMsg("Many orders in Bandung right now");
        DeliveryAlertDialog city = DeliveryAlertDialog.newInstanceCityBusyConfig(busy);
        // a place's own alert, built before the city's is shown
        DeliveryAlertDialog.newInstance(busy, "77", false);

        city.show(activity.getSupportFragmentManager(), "DeliveryAlertDialog");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, city.getDialog().findViewById(R.id.btn_1).getVisibility());
        assertEquals("OK", ((TextView) city.getDialog().findViewById(R.id.txt_btn_2)).getText().toString());
    }
}
