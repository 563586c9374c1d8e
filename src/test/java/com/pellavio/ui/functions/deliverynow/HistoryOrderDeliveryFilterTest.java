package com.pellavio.ui.functions.deliverynow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.pellavio.host.Finger;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.PrimaryMetadata;
import com.pellavio.deliverynow.R;
import com.pellavio.host.LoggedInUserTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The account's delivery history: a tap on its status filter's words (All orders) opens the
 * filter's choices.
 */
public class HistoryOrderDeliveryFilterTest extends LoggedInUserTest {

    @After
    public void restore() {
        CommonGlobalData.getInstance().setMetaData(null);
    }

    @Test
    public void aTapOnAllOrdersOpensTheStatusFilter() {
        CommonGlobalData.getInstance().setMetaData(new PrimaryMetadata());
        HistoryOrderDeliveryActivity history = Robolectric.buildActivity(HistoryOrderDeliveryActivity.class).setup().visible().get();
        finishWork();
        ShadowWindowManagerImpl windows = Shadow.extract(history.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();

        TextView status = history.findViewById(R.id.txt_btn_status);
        assertEquals("All orders", status.getText().toString());
        Finger.tap(status);

        assertEquals(before + 1, windows.getViews().size());
        assertTrue(windows.getViews().get(before).findViewById(R.id.btn_filter_delivered).isShown());
    }
}
