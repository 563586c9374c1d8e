package com.pellavio.deliverynow.deliverynow.response;

import static org.junit.Assert.assertEquals;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.models.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListOrderResponseTest {

    @Test
    public void collectsEachOrderOfTheHistory() {
        String xml = "<response>"
                + "<order Id=\"1\" code=\"A1\"><Status>Delivered</Status></order>"
                + "<order Id=\"2\" code=\"A2\"><Status>Picked</Status></order>"
                + "</response>";
        ListOrderResponse response = new ListOrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);

        ArrayList<Order> orders = response.getOrders();
        assertEquals(2, orders.size());
        assertEquals("#A1", orders.get(0).getStrOrderCode());
        assertEquals(Order.StatusOrder.delivered, orders.get(0).getStatusOrder());
        assertEquals("2", orders.get(1).getOrderId());
        assertEquals(Order.StatusOrder.picked, orders.get(1).getStatusOrder());
    }
}
