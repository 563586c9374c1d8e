package com.pellavio.tablenow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.models.Deal;
import com.pellavio.tablenow.models.TableReservation;
import com.pellavio.tablenow.responses.BookingResponse;
import com.pellavio.tablenow.responses.ListBookingResponse;
import com.pellavio.tablenow.responses.ResBookingResponse;
import com.pellavio.tablenow.responses.TableReservationResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.tablenow.services.requestparam.ParamBooking;
import com.pellavio.tablenow.services.requestparam.TableReservationParams;
import com.pellavio.utils.FoodySettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The table booking jobs through the calls that their screens make: browsing the places, a
 * place's deals with their days and hours, booking, and the user's bookings with their status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class TableBookingTest {

    private static final String DEAL = "<Deal Id=\"501\"><Title>20% off</Title><Discount>-20%</Discount>"
            + "<Tag Color=\"#e74c3c\">-20%</Tag>"
            + "<Constraint><MaxAdult>20</MaxAdult><MaxChildren>10</MaxChildren>"
            + "<StartDate>2020-01-01 00:00:00</StartDate><EndDate>2099-12-31 23:59:59</EndDate><Valid><WeekDays>"
            + day(0) + day(1) + day(2) + day(3) + day(4) + day(5) + day(6)
            + "</WeekDays></Valid></Constraint></Deal>";

    private final MockWebServer server = new MockWebServer();

    private static String day(int day) {
        return "<WeekDay><Day>" + day + "</Day><Time><Hour><From>00:00:00</From><To>23:30:00</To>"
                + "<Step>30m</Step></Hour></Time></WeekDay>";
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        FoodySettings.getInstance().setApiLink(server.url("/api").toString());
    }

    @After
    public void tearDown() throws Exception {
        FoodySettings.getInstance().setApiLink("");
        server.shutdown();
    }

    @Test
    public void browseSendsTheCityAndReadsThePlacesWithTheirDeals() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\"><item Id=\"1001\"><Name>Rice Barn</Name>"
                + "<Addr>12 Harbor Street</Addr><TableBooking TotalCount=\"1\">" + DEAL + "</TableBooking></item></response>"));
        TableReservationParams params = new TableReservationParams();
        params.cityId = "1";
        params.sortType = "1";

        TableReservationResponse response = TNCloudService.browPlacesTableReservation(params);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/restaurant/tablenow/browse", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<City Id=\"1\"") && body.contains("<SortType>1</SortType>"));
        TableReservation place = response.getTableReservations().get(0);
        assertEquals("Rice Barn", place.getName());
        assertEquals(1, place.getTableBooking().getTotalCount());
        assertEquals("Rice Barn", response.getSpecialDeals().get(0).getName());
        assertEquals("-20%", response.getSpecialDeals().get(0).getDeal().getTag().getValue());
    }

    @Test
    public void placeDetailGivesTheDealsNextDayWithItsHoursAndTheUsersBookings() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><res Id=\"1001\"><Name>Rice Barn</Name>"
                + "<TableBooking TotalCount=\"1\">" + DEAL + "</TableBooking>"
                + "<Mybooking><booking id=\"7\"><datetime>2099-01-01 19:00:00</datetime>"
                + "<status code=\"received\">Received</status></booking></Mybooking></res></response>"));

        ResBookingResponse response = TNCloudService.getResBookingResponse("1001");

        assertEquals("/api/restaurant/1001/tablebooking", server.takeRequest().getPath());
        Deal deal = response.getResBooking().getTableBooking().getDeals().get(0);
        assertEquals(20, deal.getConstraint().getMaxAdult());
        assertNotNull(deal.getWeekDay());
        assertFalse(deal.getWeekDay().getListOffer().isEmpty());
        assertEquals("received", response.getMyBookings().get(0).getStatus().getCode());
    }

    @Test
    public void bookingPostsTheFormToTheDealAndReadsTheKeptBooking() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><booking Id=\"9\"><Code>TB9</Code>"
                + "<Res Id=\"1001\"><Name>Rice Barn</Name></Res><DateTime>2099-01-01 19:00:00</DateTime>"
                + "<Person>4</Person><Status Code=\"received\">Received</Status></booking></response>"));
        ParamBooking param = new ParamBooking();
        param.resId = "1001";
        param.dealId = "501";
        param.dateTime = "2099-01-01 19:00";
        param.person = "4";
        param.name = "Lan";
        param.phone = "0901234567";
        param.confirmation = "sms";

        BookingResponse response = TNCloudService.booking(param);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/api/restaurant/1001/book/501", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<DateTime>2099-01-01 19:00</DateTime><Person>4</Person><Child>0</Child>")
                && body.contains("<Phone>0901234567</Phone>") && body.contains("type=\"sms\""));
        Booking booking = response.getBooking();
        assertEquals("TB9", booking.getCode());
        assertEquals(4, booking.getPersonCount());
        assertTrue(booking.statusOrderIs(Booking.STATUS_RECEIVED));
    }

    @Test
    public void theUsersBookingsAndOneBookingsStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"2\">"
                + "<booking Id=\"9\"><Code>TB9</Code><Status Code=\"received\">Received</Status></booking>"
                + "<booking Id=\"8\"><Code>TB8</Code><Status Code=\"cancelled\">Cancelled</Status></booking></response>"));
        server.enqueue(new MockResponse().setBody("<response><booking Id=\"8\"><Code>TB8</Code>"
                + "<Status Code=\"cancelled\">Cancelled</Status></booking></response>"));

        ListBookingResponse list = CloudService.getListBookingHistory(null, null, null, 20, null);
        BookingResponse status = TNCloudService.getStatusBooking("8");

        assertEquals("/api/user/tablebooking/history?requestCount=20", server.takeRequest().getPath());
        assertEquals("/api/user/tablebooking/8/status", server.takeRequest().getPath());
        assertEquals(2, list.getBookings().size());
        assertEquals("TB9", list.getBookings().get(0).getCode());
        assertTrue(list.getBookings().get(1).isCanceled());
        assertTrue(status.getBooking().isCanceled());
    }

    @Test
    public void theStatusCountsDownToTheBookingsDateAndTimeInTheCountrysZone() throws Exception {
        Country before = GlobalData.getInstance().getCurrentCountry();
        City cityBefore = CommonGlobalData.getInstance().getCurrentCity();
        TimeZone deviceZone = TimeZone.getDefault();
        Country indonesia = new Country();
        // the country of the server that the app talks to
        indonesia.setCountryCode(FoodySettings.getInstance().getServerCode());
        indonesia.setTimeZone("GMT+07:00");
        Calendar jakarta = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
        jakarta.add(Calendar.DATE, 4);
        jakarta.add(Calendar.MINUTE, 90);
        jakarta.set(Calendar.SECOND, 0);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        date.setTimeZone(jakarta.getTimeZone());
        time.setTimeZone(jakarta.getTimeZone());
        server.enqueue(new MockResponse().setBody("<response><booking Id=\"9\"><Code>TB9</Code><Date>"
                + date.format(jakarta.getTime()) + "</Date><Time>" + time.format(jakarta.getTime())
                + "</Time><Status Code=\"received\">Received</Status></booking></response>"));
        try {
            // the device's own zone is not the country's
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            GlobalData.getInstance().setCurrentCountry(indonesia);
            // no city (and no city's table service) kept from an earlier screen
            CommonGlobalData.getInstance().setCurrentCity(null);

            long minutes = TNCloudService.getStatusBooking("9").getBooking().getReservationTime();

            long expected = (jakarta.getTimeInMillis() - System.currentTimeMillis()) / 60000;
            assertTrue(minutes + " for " + expected, Math.abs(minutes - expected) <= 1);
        } finally {
            TimeZone.setDefault(deviceZone);
            GlobalData.getInstance().setCurrentCountry(before);
            CommonGlobalData.getInstance().setCurrentCity(cityBefore);
        }
    }

    @Test
    public void aRefusedBookingCarriesTheServersMessageForTheAlert() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("<response><Code>400</Code>"
                + "<title>Booking</title><msg>Please choose another time.</msg></response>"));
        ParamBooking param = new ParamBooking();
        param.resId = "1001";

        BookingResponse response = TNCloudService.booking(param);

        assertFalse(CloudUtils.isResponseValid(response));
        assertEquals("Booking", response.getErrorTitle());
        assertEquals("Please choose another time.", response.getErrorMsg());
    }
}
