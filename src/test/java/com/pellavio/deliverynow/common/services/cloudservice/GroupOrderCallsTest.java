package com.pellavio.deliverynow.common.services.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.common.model.LoginUser;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.payment.AirPayPaymentDetail;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.UserOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.requests.GroupOrderRequest;
import com.pellavio.login.UserManager;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.airpay.AirPayPaymentUtils;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * A group order's calls: the host creates it, a member joins by its code and adds a dish, the
 * host submits it with both members' dishes.
 */
public class GroupOrderCallsTest extends DeliveryServerTest {

    private static String groupOrder(String status, String memberDishes) {
        return "<order Id=\"1\" code=\"G1001\" type=\"group\"><Status>" + status + "</Status><Host Id=\"1001\"/>"
                + "<OrderItems><OrderItem><Restaurant id=\"502\" deliveryId=\"6\" name=\"Cafe Sua Da\"/>"
                + "<UserOrders totalCount=\"2\">"
                + "<UserOrder status=\"pending\"><User id=\"1001\" name=\"Lan Nguyen\"/><Items totalCount=\"1\">"
                + "<OrderDish id=\"1001-1\"><Dish id=\"d611\"><Name>Iced milk coffee</Name></Dish><Quantity>1</Quantity></OrderDish>"
                + "</Items></UserOrder>"
                + "<UserOrder status=\"done\"><User id=\"1002\" name=\"Minh Tran\"/><Items>" + memberDishes + "</Items></UserOrder>"
                + "</UserOrders></OrderItem></OrderItems></order>";
    }

    @Test
    public void aGroupOrderThatTwoMembersFillIsSubmittedWithBothMembersDishes() throws Exception {
        answer(groupOrder("Draft", ""));
        assertEquals("G1001", DNCloudService.createNewDraftGroupOrder("6", false).getGroupOrder().getCode());
        assertEquals("<Request><Delivery Id=\"6\" /></Request>", server.takeRequest().getBody().readUtf8());

        LoginUser minh = new LoginUser();
        minh.setId("1002");
        minh.setAuthorizedToken("tok-minh-1002");
        UserManager.getInstance().setLoginUser(minh);
        answer(groupOrder("Draft", ""));
        DNCloudService.joinGroupOrder(null, "G1001");
        RecordedRequest join = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/group/order/draft/join", join.getPath());
        assertEquals("tok-minh-1002", join.getHeader("X-Foody-User-Token"));
        assertEquals("<Request><OrderCode>G1001</OrderCode></Request>", join.getBody().readUtf8());

        OrderDish coffee = new OrderDish();
        coffee.setId("d612");
        coffee.setQuantity(2);
        ArrayList<OrderDish> mine = new ArrayList<>();
        mine.add(coffee);
        answer("");
        assertTrue(DNCloudService.markingGroupOrderAsDone("1", mine).isHttpStatusOK());
        RecordedRequest done = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/group/order/draft/1/done", done.getPath());
        assertTrue(done.getBody().readUtf8().contains("<Dish Id=\"d612\"></Dish><Quantity>2</Quantity>"));

        LoginUser lan = new LoginUser();
        lan.setId("1001");
        lan.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(lan);
        GroupOrderRequest submit = new GroupOrderRequest();
        submit.orderId = "1";
        answer(groupOrder("Submitted", "<OrderDish id=\"1002-1\"><Dish id=\"d612\"><Name>Black coffee</Name></Dish><Quantity>2</Quantity></OrderDish>"));
        GroupOrder order = DNCloudService.submitGroupOrder(submit).getGroupOrder();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/order/1/submit", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        ArrayList<UserOrder> members = order.getGroupOrderItems().get(0).getUserOrders().getUserOrder();
        assertEquals("Iced milk coffee", members.get(0).getOrderDishes().get(0).getName());
        assertEquals("Black coffee", members.get(1).getOrderDishes().get(0).getName());
        assertEquals(2, members.get(1).getOrderDishes().get(0).getQuantity());
    }

    @Test
    public void aGroupOrderPaidWithAirPayIsUpdatedBeforeAnyAirPayTransactionIsStored() throws Exception {
        AirPayPaymentUtils.setCurrentPaymentOptionData(new AirPayPaymentDetail());
        try {
            GroupOrderRequest update = new GroupOrderRequest();
            update.orderId = "1";
            update.paidOptionEnum = PaymentRequest.PaidOptionEnum.toppay;
            answer(groupOrder("Submitted", ""));
            assertEquals("G1001", DNCloudService.updateGroupOrder(update, false).getGroupOrder().getCode());
            assertEquals("/delivery/api/user/delivery/group/order/1/update", server.takeRequest().getPath());
        } finally {
            AirPayPaymentUtils.reset();
        }
    }
}
