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
        String xml = "<response><order Id=\"1\"></order><order Id=\"2\"></order></response>";
        ListOrderResponse response = new ListOrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);

        ArrayList<Order> orders = response.getOrders();
        assertEquals(2, orders.size());
        assertEquals("1", orders.get(0).getOrderId());
        assertEquals("2", orders.get(1).getOrderId());
    }
}
