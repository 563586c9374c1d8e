package com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.boxsearch2view.listenters.OnBoxAddressListener;
import com.pellavio.host.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The courier screen's address box: each end's address field spans its row, so a tap beside a
 * short address (or the hint) asks for that end's address, as a tap on the word does.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxSearch2ViewTest {

    private String asked;

    @Test
    public void aTapBesideTheAddressAsksForThatEnd() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BoxSearch2View box = new BoxSearch2View(activity);
        activity.setContentView(box.createView());
        box.setOnBoxAddressListener(new OnBoxAddressListener() {
            public void onPickStartAddress() {
                asked = "pick up";
            }

            public void onPickEndAddress() {
                asked = "send to";
            }

            public void onDeleteStartAddress() {
            }

            public void onDeleteEndAddress() {
            }

            public void onClickExpandBoxRequest() {
            }

            public void onClickSwitchAddress() {
            }
        });
        box.setTextAddressEnd("Home");
        shadowOf(Looper.getMainLooper()).idle();

        TextView sendTo = activity.findViewById(R.id.edt_end);
        assertEquals(((View) sendTo.getParent()).getWidth(), sendTo.getWidth());
        Finger.tap(sendTo);
        assertEquals("send to", asked);
        Finger.tap(activity.findViewById(R.id.edt_start));
        assertEquals("pick up", asked);
    }
}
