package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PaidOptionSetting;
import com.pellavio.deliverynow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A payment row of the Payments list set as default reads the word Default under its name.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemHomePaymentHolderTest {

    @Test
    public void aDefaultPaymentReadsDefault() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BaseRvViewHolder holder = new HomePaymentFactory(activity, null).createViewHolder(new FrameLayout(activity), 1);
        ItemHomePayment airPay = new ItemHomePayment("toppay", "AirPay");
        PaidOptionSetting setting = new PaidOptionSetting();
        setting.setDefault(true);
        airPay.setPaidOptionSetting(setting);

        holder.bind(airPay, 0);

        assertEquals("Default", ((TextView) holder.itemView.findViewById(R.id.txt_default)).getText().toString());
    }
}
