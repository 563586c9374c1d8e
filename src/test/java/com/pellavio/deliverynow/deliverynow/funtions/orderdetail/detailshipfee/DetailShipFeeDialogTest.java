package com.pellavio.deliverynow.deliverynow.funtions.orderdetail.detailshipfee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.host.Finger;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Fee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ship fee's detail dialog (checkout's INFO): its Close closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-hdpi")
public class DetailShipFeeDialogTest {

    @Test
    public void tappingCloseClosesTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailShipFeeDialog dialog = DetailShipFeeDialog.newInstance(shipFee());
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "fee");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        TextView close = shownClose(root);
        assertNotNull(close);
        assertEquals("Rp 15.000", ((TextView) root.findViewById(R.id.txt_value_total_price)).getText().toString());

        Finger.tap(close);

        assertFalse(dialog.isAdded());
    }

    /** The shown text that reads Close, as the user finds it. */
    private static TextView shownClose(View view) {
        if (view instanceof TextView && view.isShown() && "Close".equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownClose(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Fee shipFee() {
        Fee fee = new Fee();
        fee.setValue(item("1.93 km"));
        fee.setCost(item("Rp 15.000"));
        return fee;
    }

    private static Fee.FeeItem item(String value) {
        Fee.FeeItem item = new Fee.FeeItem();
        item.setValue(value);
        return item;
    }
}
