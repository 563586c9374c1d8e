package com.pellavio.deliverynow.deliverynow.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OrderResponseTest {

    @Test
    public void parsesTheOrderItsStatusFeesAndValues() {
        Order order = parse("<response><order Id=\"9\" code=\"A12\" type=\"single\">"
                + "<Status IsCancellable=\"true\" IsPendingPayment=\"true\" Color=\"#ff0000\">Received</Status>"
                + "<OrderItems><OrderItem><Restaurant id=\"r1\"><name>Pho Bay</name></Restaurant><Items totalCount=\"2\">"
                + "<OrderDish id=\"od1\"><Dish id=\"d1\"><Name>Soup</Name></Dish><Quantity>2</Quantity></OrderDish>"
                + "<OrderDish id=\"od2\"><Dish id=\"d2\"><Name>Rice</Name></Dish><Quantity>1</Quantity></OrderDish>"
                + "</Items></OrderItem></OrderItems>"
                + "<OrderValue value=\"100000\" Unit=\"VND\">100.000</OrderValue>"
                + "<DeliveryFees><Fee code=\"ship\"><Name>Shipping</Name><Cost>15.000</Cost></Fee></DeliveryFees>"
                + "<Discounts><Discount code=\"coupon\"><Name>Coupon</Name><Cost value=\"10000\">10.000</Cost></Discount></Discounts>"
                + "<FinalValue value=\"105000\" Unit=\"VND\">105.000</FinalValue>"
                + "</order></response>");

        assertEquals("9", order.getOrderId());
        assertEquals("#A12 - single", order.getOrderCodeAndType());
        assertEquals(Order.StatusOrder.submitted, order.getStatusOrder());
        assertTrue(order.isCancellable());
        assertEquals("Waiting for payment", order.getStrStatus());

        assertEquals("Pho Bay", order.getOrderItems().get(0).getResDelivery().getName());
        assertEquals("Rice", order.getOrderDishes().get(1).getName());
        assertEquals(3, order.getTotalOrderDish());
        assertEquals(100000f, order.getOrderValue().getCost(), 0.01f);
        assertEquals("15.000", order.getDeliveryFee().getCost().getValue());
        assertEquals(10000f, order.getDiscount("COUPON").getCost().getValueFloat(), 0.01f);
        assertNull(order.getHandDeliveredFee());
        assertEquals(105000f, order.getFinalValue().getCost(), 0.01f);
        assertEquals("105000", order.getFinalValue().getCostText());
    }

    @Test
    public void statusTextFollowsTheOrderStatus() {
        assertEquals("Confirmed", parse(status("Verified")).getStrStatus());
        assertEquals("Completed", parse(status("Delivered")).getStrStatus());

        Order returned = parse(status("Returned"));
        assertNull(returned.getStatusOrder());
        assertEquals("Returned", returned.getStrStatus());
        assertFalse(returned.isCancellable());
        assertFalse(returned.isPendingPayment());
    }

    private static String status(String text) {
        return "<response><order Id=\"1\"><Status IsCancellable=\"false\">" + text + "</Status></order></response>";
    }

    private static Order parse(String xml) {
        OrderResponse response = new OrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        return response.getOrder();
    }
}
