package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.tablenow.functions.browse.HeaderRecentBookingViewPresenter;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.utils.FoodySettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reservation screen's header (the user's coming booking) counts the minutes to the booking
 * as the booking's status screen does: the number with its word, beside a ring on the place's picture.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentBookingHeaderTest {

    private final Country before = CommonGlobalData.getInstance().getCurrentCountry();
    private final String serverCodeBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void tearDown() {
        FoodySettings.getInstance().setServerCode(serverCodeBefore);
        CommonGlobalData.getInstance().setCurrentCountry(before);
    }

    @Test
    public void theMinutesToTheComingBookingShowWithTheirWord() {
        Country indonesia = new Country();
        indonesia.setCountryCode("id");
        indonesia.setTimeZone("Asia/Jakarta");
        FoodySettings.getInstance().setServerCode("id");
        CommonGlobalData.getInstance().setCurrentCountry(indonesia);
        Booking booking = new Booking();
        booking.setCode("TB3");
        Date inTwoHours = new Date(System.currentTimeMillis() + 2 * 60 * 60 * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(indonesia.getTimeZone());
        String[] dateTime = format.format(inTwoHours).split(" ");
        booking.setDate(dateTime[0]);
        booking.setmTime(dateTime[1]);
        Booking.Status received = new Booking.Status();
        received.setCode("received");
        booking.setStatus(received);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HeaderRecentBookingViewPresenter header = new HeaderRecentBookingViewPresenter(activity);
        header.createView(activity);
        header.setBookingComing(booking);

        TextView minutes = (TextView) header.getViewRoot().findViewById(R.id.txt_time);
        ViewGroup row = (ViewGroup) minutes.getParent();
        assertEquals("minutes", ((TextView) row.getChildAt(row.indexOfChild(minutes) + 1)).getText().toString());
        assertEquals(119, Long.parseLong(minutes.getText().toString()), 1);
        assertNotNull(((ImageView) header.getViewRoot().findViewById(R.id.imgRotate)).getDrawable());
    }
}
