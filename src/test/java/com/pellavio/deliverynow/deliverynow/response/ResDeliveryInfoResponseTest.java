package com.pellavio.deliverynow.deliverynow.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.ResDeliveryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ResDeliveryInfoResponseTest {

    private static final String RES = "<response><res id=\"r1\" deliveryId=\"5\">"
            + "<name>Pho Bay</name><addr>1 Le Loi</addr><City Id=\"217\"/>"
            + "<pos><lat>10.5</lat><long>106.25</long></pos>"
            + "<delivery type=\"1\">"
            + "<operating code=\"Open\" color=\"#00ff00\">Open now</operating>"
            + "<time>"
            + "<weekday><item weekday=\"1\" start=\"08:00\" end=\"21:00\"/></weekday>"
            + "<NotAvail><item date=\"21/12/2026\"/></NotAvail>"
            + "<Available><item date=\"15/12/2026\" start=\"09:00\" end=\"12:00\"/></Available>"
            + "</time>"
            + "<minvalue value=\"50000\" unit=\"VND\">50.000</minvalue>"
            + "<shippingfee value=\"15000\" unit=\"VND\" rate=\"5000\">15.000</shippingfee>"
            + "</delivery></res></response>";

    @Test
    public void parsesTheRestaurantItsCostsAndOpeningHours() {
        ResDeliveryInfoResponse response = new ResDeliveryInfoResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(RES.getBytes(StandardCharsets.UTF_8)), response);
        ResDeliveryInfo info = response.getResDeliveryInfo();

        ResDelivery res = info.getResDelivery();
        assertEquals("r1", res.getId());
        assertEquals("Pho Bay", res.getName());
        assertEquals("1 Le Loi", res.getAddress());
        assertEquals("217", res.getCityId());
        assertEquals(106.25, res.getPosition().getLng(), 1e-9);
        assertTrue(res.getOperating().isOpen());
        assertEquals(50000f, info.getMinValue().getCost(), 0.01f);
        assertEquals(15000f, info.getShippingFee().getCost(), 0.01f);
        assertEquals(5000f, info.getShippingFee().getRate(), 0.01f);

        DeliveryWeekday monday = info.getDeliveryWeekday(day(14));
        assertFalse(monday.isDayOff());
        assertEquals("08:00", monday.getStartHour());
        assertEquals("21:00", monday.getEndHour());
        assertEquals("09:00", info.getDeliveryWeekday(day(15)).getStartHour());
        assertTrue(info.getDeliveryWeekday(day(16)).isDayOff());
        assertTrue(info.getDeliveryWeekday(day(21)).isDayOff());
    }

    @Test
    public void readsThePackingFeeAmountAndUnit() {
        String res = "<response><res id=\"r1\"><PackingFee><Fee Value=\"3000\" Unit=\"VND\">3.000</Fee></PackingFee></res></response>";
        ResDeliveryInfoResponse response = new ResDeliveryInfoResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8)), response);

        assertEquals(3000f, response.getResDeliveryInfo().getPackingFee().getFee().getCost(), 0.01f);
        assertEquals("VND", response.getResDeliveryInfo().getPackingFee().getFee().getUnit());
    }

    @Test
    public void keepsHowManyOrdersTheUserPlacedThere() {
        String res = "<response><res id=\"r1\"><MyOrders totalCount=\"3\"/></res></response>";
        ResDeliveryInfoResponse response = new ResDeliveryInfoResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8)), response);

        assertEquals(3, response.getResDeliveryInfo().getMyOrders().getTotalCount());
    }

    /** A day of December 2026; the 14th and the 21st are Mondays. */
    private static Calendar day(int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, dayOfMonth, 12, 0, 0);
        return calendar;
    }
}
