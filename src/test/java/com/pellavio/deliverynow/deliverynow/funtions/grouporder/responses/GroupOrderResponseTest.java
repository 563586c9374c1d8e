package com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/**
 * A group order as the server sends it: the host and each member's dishes, and who has not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupOrderResponseTest {

    @Test
    public void parsesTheMembersTheirDishesAndWhoIsPending() {
        String xml = "<response><order Id=\"g9\" code=\"G1\" type=\"group\"><Host Id=\"u1\"/>"
                + "<OrderItems><OrderItem><UserOrders totalCount=\"3\">"
                + "<UserOrder status=\"done\"><User id=\"u1\" name=\"Host\"/><Items>"
                + "<OrderDish><Dish id=\"d1\"><Name>Soup</Name></Dish><Quantity>2</Quantity></OrderDish></Items></UserOrder>"
                + "<UserOrder status=\"pending\"><User id=\"u2\"/><Items>"
                + "<OrderDish><Dish id=\"d2\"/><Quantity>1</Quantity></OrderDish>"
                + "<OrderDish><Dish id=\"d1\"/><Quantity>3</Quantity></OrderDish></Items></UserOrder>"
                + "<UserOrder status=\"done\"><User id=\"u3\"/><Items>"
                + "<OrderDish><Dish id=\"d2\"/><Quantity>1</Quantity></OrderDish></Items></UserOrder>"
                + "</UserOrders></OrderItem></OrderItems></order></response>";
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);
        GroupOrder order = response.getGroupOrder();

        assertEquals("#G1", order.getStrOrderCode());
        assertTrue(order.isHostUser("U1"));
        assertEquals(3, order.getAllUserOrder().size());
        assertEquals(2, order.getAllMemberOrder().size());
        assertEquals("Soup", order.getListOrderDishesByUser("u1").get(0).getName());
        assertEquals(2, order.getListOrderDishesByUser("u2").size());
        assertEquals(7, order.getTotalOrderItem());
        assertTrue(order.checkExistUserPending());
        assertEquals("u2", order.getListUserIdPending());
    }

    @Test
    public void aMemberWhoHasPickedNoDishYetHasAnEmptyList() {
        String xml = "<response><order Id=\"g10\" code=\"G2\" type=\"group\"><Host Id=\"u1\"/>"
                + "<OrderItems><OrderItem><UserOrders totalCount=\"1\">"
                + "<UserOrder status=\"pending\"><User id=\"u2\" name=\"Member\"/></UserOrder>"
                + "</UserOrders></OrderItem></OrderItems></order></response>";
        GroupOrderResponse response = new GroupOrderResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), response);

        assertTrue(response.getGroupOrder().getListOrderDishesByUser("u2").isEmpty());
    }
}
