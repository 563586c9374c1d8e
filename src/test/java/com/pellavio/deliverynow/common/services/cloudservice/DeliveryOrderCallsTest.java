package com.pellavio.deliverynow.common.services.cloudservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.deliverynow.deliverynow.DNConfigs;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.Position;
import com.pellavio.deliverynow.deliverynow.request.OrderRequest;
import com.pellavio.deliverynow.deliverynow.response.ListOrderResponse;
import com.pellavio.deliverynow.deliverynow.response.OrderResponse;
import com.pellavio.payment.PaymentRequest;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/**
 * The order's calls, as the menu, cart, confirm and status screens make them: the menu's dishes
 * into the cart, submitting with cash, the status and the history.
 */
public class DeliveryOrderCallsTest extends DeliveryServerTest {

    private static final String MENU = "<group id=\"g51\"><name>Noodle soups</name><dishes totalCount=\"1\">"
            + "<Dish id=\"d511\"><name>Beef pho</name><price value=\"50000\" unit=\"đ\">50.000đ</price></Dish>"
            + "</dishes></group>"
            + "<group id=\"g52\"><name>Rice</name><dishes totalCount=\"1\">"
            + "<Dish id=\"d521\"><name>Broken rice</name><price value=\"40000\" unit=\"đ\">40.000đ</price>"
            + "<Options min=\"0\" max=\"1\"><Option Id=\"o521\" mandatory=\"true\"><name>Size</name>"
            + "<Attributes min=\"1\" max=\"1\">"
            + "<Attribute Id=\"a5211\" default=\"true\" count=\"0\"><name>Regular</name><Price value=\"0\" Unit=\"đ\">0đ</Price></Attribute>"
            + "<Attribute Id=\"a5212\" count=\"0\"><name>Large</name><Price value=\"10000\" Unit=\"đ\">10.000đ</Price></Attribute>"
            + "</Attributes></Option></Options></Dish>"
            + "</dishes></group>";

    private static String order(String status, int step, String value) {
        return "<order Id=\"1\" code=\"N1001\" type=\"single\">"
                + "<Status IsCancellable=\"true\" IsPendingPayment=\"false\"" + (step > 0 ? " StepIndex=\"" + step + "\"" : "")
                + ">" + status + "</Status>"
                + "<Delivery Id=\"5\" resId=\"501\"><Name>Pho Bay</Name></Delivery>"
                + "<OrderValue value=\"" + value + "\" Unit=\"đ\">" + value + "</OrderValue>"
                + "<PaidOption>1</PaidOption></order>";
    }

    @Test
    public void twoDishesOneWithAnOptionGoToTheCartAndComeBackWithThePlacesTotal() throws Exception {
        answer(MENU);
        ArrayList<GroupDish> menu = DNCloudService.getDishesOfResDelivery("5", false, false).getGroupDishes();
        assertEquals("/delivery/api/delivery/5/delivery/dish?Mode=Delivery", server.takeRequest().getPath());

        OrderDish pho = new OrderDish(menu.get(0).getOrderDishes().get(0));
        pho.setQuantity(2);
        pho.setNote("no onion");
        OrderDish rice = new OrderDish(menu.get(1).getOrderDishes().get(0));
        rice.setQuantity(1);
        // the size picker moves the choice from the default (regular) to large
        rice.getOrderDishOptions().getOrderDishOptions().get(0).getAttributes().getAttributes().get(0).setCount(0);
        rice.getOrderDishOptions().getOrderDishOptions().get(0).getAttributes().getAttributes().get(1).setCount(1);
        ArrayList<OrderDish> cart = new ArrayList<>();
        cart.add(pho);
        cart.add(rice);
        // 2 x 50.000 + 1 x (40.000 + 10.000 large)
        answer(order("Draft", 0, "150000"));
        OrderResponse response = DNCloudService.setListOrderDish("1", cart);

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/order/1/set", sent.getPath());
        assertEquals("tok-lan-1001", sent.getHeader("X-Foody-User-Token"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<Note>no onion</Note><Dish Id=\"d511\"></Dish><Quantity>2</Quantity>"));
        assertTrue(body, body.contains("<Dish Id=\"d521\"></Dish><Quantity>1</Quantity><Options><Option Id=\"o521\">"
                + "<Attributes><Attribute Id=\"a5212\" Count=\"1\" /></Attributes></Option></Options>"));
        assertEquals(150000f, response.getOrder().getOrderValue().getCost(), 0.01f);
    }

    @Test
    public void submittingWithCashSendsTheAddressSlotAndCodeAndShowsTheFirstStep() throws Exception {
        OrderRequest request = new OrderRequest();
        request.orderId = "1";
        DeliverAddress home = new DeliverAddress();
        home.setId("31");
        home.setAddress("12 Le Loi, District 1");
        Position position = new Position();
        position.setLat(10.7731);
        position.setLng(106.703);
        home.setPosition(position);
        request.deliverAddress = home;
        request.deliverTime = "2026-12-13 12:30:00";
        request.couponCode = "GIAM10";
        // the payment options of the delivery screens number the paid options as DNConfigs does
        ApplicationConfigs.getInstance().setPaidOptionConfigNumbers(DNConfigs.getPaidOptionConfigNumbers());
        request.paidOptionEnum = PaymentRequest.PaidOptionEnum.cash;
        request.paidOption = PaymentRequest.getPaymentOptionOrdinal(request.paidOptionEnum);
        answer(order("Submitted", 1, "150000"));

        Order order = DNCloudService.submitOrder(request).getOrder();

        RecordedRequest sent = server.takeRequest();
        assertEquals("/delivery/api/user/delivery/order/1/submit", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("<DeliverAddress Id=\"31\">"));
        assertTrue(body, body.contains("<pos><lat>10.7731</lat><long>106.703</long></pos>"));
        assertTrue(body, body.contains("<DeliverTime>2026-12-13 12:30:00</DeliverTime>"));
        assertTrue(body, body.contains("<Coupon>GIAM10</Coupon>"));
        assertTrue(body, body.contains("<PaidOption>1</PaidOption>"));
        assertEquals(Order.StatusOrder.submitted, order.getStatusOrder());
        assertEquals(1, order.getStatus().getStepIndex());
        assertFalse(order.isPendingPayment());
    }

    @Test
    public void theStatusFollowsTheOrdersSteps() throws Exception {
        answer(order("Assigned", 3, "150000"));

        Order order = DNCloudService.getOrderStatus("1").getOrder();

        assertEquals("/delivery/api/user/order/1/status", server.takeRequest().getPath());
        assertEquals(Order.StatusOrder.assigned, order.getStatusOrder());
        assertEquals(3, order.getStatus().getStepIndex());
    }

    @Test
    public void theHistoryAsksForTheUsersOrdersPageByPage() throws Exception {
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody(
                "<response TotalCount=\"3\" ResultCount=\"2\" NextItemId=\"2\">"
                        + order("Submitted", 1, "150000") + order("Delivered", 5, "80000") + "</response>"));

        ListOrderResponse response = DNCloudService.getListOrder(null, null, 2, null, null, null, null);

        assertEquals("/delivery/api/user/delivery/order?requestCount=2", server.takeRequest().getPath());
        assertEquals(2, response.getOrders().size());
        assertEquals(Order.StatusOrder.delivered, response.getOrders().get(1).getStatusOrder());
        assertEquals("2", response.getNextItemId());
    }

    @Test
    public void aRefusedPromoCodeReachesTheScreenWithTheServersMessage() throws Exception {
        OrderRequest request = new OrderRequest();
        request.orderId = "1";
        request.resId = "501";
        request.couponCode = "NOPE";
        request.isPickUp = true;
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setResponseCode(400).setBody(
                "<response><Code>400</Code><title>Promo code</title><msg>The promo code NOPE is not valid</msg></response>"));

        OrderResponse response = DNCloudService.applyDiscountCode(request);

        assertEquals("/delivery/api/user/delivery/order/1/coupon", server.takeRequest().getPath());
        assertFalse(response.isHttpStatusOK());
        assertEquals("The promo code NOPE is not valid", response.getErrorMsg());
    }
}
