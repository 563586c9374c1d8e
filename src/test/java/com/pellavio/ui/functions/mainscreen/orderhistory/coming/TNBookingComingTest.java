package com.pellavio.ui.functions.mainscreen.orderhistory.coming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Photo;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.functions.browse.HeaderRecentBookingViewPresenter;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.ResBooking;
import com.pellavio.utils.FoodySettings;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's coming booking, on the Orders tab and in the reservation screen's header, counts the
 * minutes to the booking with their word, beside a ring on the place's picture, as the booking's
 * status screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class TNBookingComingTest {

    private final Country before = CommonGlobalData.getInstance().getCurrentCountry();
    private final String serverCodeBefore = FoodySettings.getInstance().getServerCode();

    @After
    public void tearDown() {
        FoodySettings.getInstance().setServerCode(serverCodeBefore);
        CommonGlobalData.getInstance().setCurrentCountry(before);
    }

    /** A received booking of Sate Khas Senayan Menteng that many minutes from now, in Jakarta. */
    private static Booking comingBooking(int minutes) {
        Country indonesia = new Country();
        indonesia.setCountryCode("id");
        indonesia.setTimeZone("Asia/Jakarta");
        FoodySettings.getInstance().setServerCode("id");
        CommonGlobalData.getInstance().setCurrentCountry(indonesia);
        Booking booking = new Booking();
        booking.setCode("TB2");
        ResBooking res = new ResBooking();
        res.setName("Sate Khas Senayan Menteng");
        res.setPhoto(new Photo());
        booking.setRes(res);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(indonesia.getTimeZone());
        String[] dateTime = format.format(new Date(System.currentTimeMillis() + minutes * 60 * 1000L)).split(" ");
        booking.setDate(dateTime[0]);
        booking.setmTime(dateTime[1]);
        Booking.Status received = new Booking.Status();
        received.setCode("received");
        booking.setStatus(received);
        return booking;
    }

    @Test
    public void theMinutesToTheComingBookingShowWithTheirWord() {
        Booking booking = comingBooking(60);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        TNBookingComingViewPresenter card = new TNBookingComingViewPresenter(tab, null);
        card.createView(tab);
        card.setBooking(booking, 0);

        TextView minutes = (TextView) card.getViewRoot().findViewById(R.id.txt_time);
        TextView unit = (TextView) card.getViewRoot().findViewById(R.id.txt_unit_time);
        assertEquals(59, Long.parseLong(minutes.getText().toString()), 1);
        assertEquals("minutes", unit.getText().toString());
        assertSame(minutes.getParent(), unit.getParent());
        assertNotNull(((ImageView) card.getViewRoot().findViewById(R.id.imgRotate)).getDrawable());
    }

    @Test
    public void aComingBookingWhosePlaceHasNoPhotoStillShowsItsMinutes() {
        Booking booking = comingBooking(60);
        booking.getRes().setPhoto(null);
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        TNBookingComingViewPresenter card = new TNBookingComingViewPresenter(tab, null);
        card.createView(tab);
        card.setBooking(booking, 0);

        TextView minutes = (TextView) card.getViewRoot().findViewById(R.id.txt_time);
        assertEquals(59, Long.parseLong(minutes.getText().toString()), 1);
    }

    @Test
    public void theReservationHeadersComingBookingShowsItsMinutesWithTheirWord() {
        Booking booking = comingBooking(120);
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
