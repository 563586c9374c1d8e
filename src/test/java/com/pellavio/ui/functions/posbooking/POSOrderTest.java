package com.pellavio.ui.functions.posbooking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.ShadowXmlParse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.configs.ApiConfigs;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.POSHistoryOrder;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.response.PosOderOfUserResponse;
import com.pellavio.ui.functions.posbooking.response.RestaurantPOSMenuResponse;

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
 * The point-of-sale jobs of a place page through the calls that their screens make: the menu,
 * a take-away order with its dishes and options, and the user's orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXmlParse.class)
public class POSOrderTest {

    private static final String ORDER = "<order id=\"3\" Type=\"takeaway\" Code=\"TA3\">"
            + "<restaurant id=\"1001\"><name>Rice Barn</name></restaurant>"
            + "<orderitems totalCount=\"3\"><ItemGroup name=\"Dishes\" totalvalue=\"183000\">"
            + "<orderdish id=\"3-1\"><dish id=\"d11\"><name>Pork chop rice</name></dish><quantity>1</quantity>"
            + "<price value=\"63000\" unit=\"VND\"/></orderdish>"
            + "<orderdish id=\"3-2\"><dish id=\"d12\"><name>Beef noodle soup</name></dish><quantity>2</quantity>"
            + "<price value=\"120000\" unit=\"VND\"/></orderdish></ItemGroup></orderitems>"
            + "<status code=\"received\" finish=\"no\">Received</status>"
            + "<finalvalue value=\"183000\" unit=\"VND\"/></order>";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        ApiConfigs.setServerBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        ApiConfigs.setServerBaseUrl(null);
        server.shutdown();
    }

    @Test
    public void menuOfTheOrderTypeWithItsDishesAndOptions() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><dish id=\"g1\" type=\"group\"><name>Mains</name><dishes>"
                + "<dish id=\"d11\"><name>Pork chop rice</name><price value=\"55000\" unit=\"VND\"/>"
                + "<options min=\"0\" max=\"1\"><option id=\"o11\"><name>Extras</name><attributes>"
                + "<attribute id=\"a111\"><name>Fried egg</name><price value=\"8000\" unit=\"VND\"/></attribute>"
                + "</attributes></option></options></dish></dishes></dish></response>"));

        RestaurantPOSMenuResponse response = CloudService.getPOSMenu("1001", "takeaway");

        assertEquals("/pos/api/restaurant/1001/menu?Type=takeaway", server.takeRequest().getPath());
        DishGroup dish = response.getDishGroupsLevel1().get(0).getDishGroupChildList().get(0);
        assertEquals("Pork chop rice", dish.getName());
        assertEquals(55000f, dish.getPrice().getAmountValue(), 0f);
        assertEquals("Fried egg", dish.getOptionGroups().get(0).getAttributes().get(0).getName());
    }

    @Test
    public void takeAwayOrderIsStartedThenGetsItsDishesWithOptions() throws Exception {
        server.enqueue(new MockResponse().setBody("<response><order id=\"3\" Type=\"takeaway\"><orderitems/>"
                + "<status code=\"new\" finish=\"no\">New</status></order></response>"));
        server.enqueue(new MockResponse().setBody("<response>" + ORDER + "</response>"));
        OrderDishes dishes = new OrderDishes();
        dishes.add(orderDish("d11", 1, "o11", "a111"));
        dishes.add(orderDish("d12", 2, null, null));

        Order started = CloudService.getNewPOSOrder("1001", "A1", 2, false, "takeaway").getOrder();
        Order order = CloudService.addPOSOrderdish(dishes, started.getId()).getOrder();

        RecordedRequest start = server.takeRequest();
        assertEquals("/pos/api/restaurant/1001/order/new", start.getPath());
        assertTrue(start.getBody().readUtf8().contains("<Table>A1</Table><Type>takeaway</Type><Guest>2</Guest>"));
        RecordedRequest sent = server.takeRequest();
        assertEquals("/pos/api/order/3/submit", sent.getPath());
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.startsWith("<Request><OrderDish><Quantity>1</Quantity><Dish id=\"d11\"")
                && body.contains("<Option Id=\"o11\"><Attributes><Attribute Id=\"a111\" Count=\"1\"")
                && body.contains("<OrderDish><Quantity>2</Quantity><Dish id=\"d12\""));
        assertEquals(2, order.getGroupOrderDishes().get(0).size());
        assertEquals(183000f, order.getFinalValue().getAmountValue(), 0f);
    }

    @Test
    public void theUsersOrdersWithTheirTotals() throws Exception {
        server.enqueue(new MockResponse().setBody("<response TotalCount=\"1\">" + ORDER + "</response>"));

        PosOderOfUserResponse response = CloudService.getPosOderOfUser(null, null, 20, null);

        assertEquals("/pos/api/pos/order?requestCount=20", server.takeRequest().getPath());
        POSHistoryOrder order = response.getOrders().get(0);
        assertEquals("Rice Barn", order.getRestaurant().getName());
        assertEquals(3, order.getTotalQty());
        assertEquals(183000f, order.getFinalValue().getAmountValue(), 0f);
        assertEquals("Received", order.getStatus().getText());
    }

    private static OrderDish orderDish(String dishId, int quantity, String optionId, String attributeId) {
        OrderDish orderDish = new OrderDish();
        Dish dish = new Dish();
        dish.setId(dishId);
        orderDish.setDish(dish);
        orderDish.setQuantity(quantity);
        if (optionId != null) {
            Attribute attribute = new Attribute();
            attribute.setId(attributeId);
            attribute.setQuatity(1);
            Attributes attributes = new Attributes();
            attributes.add(attribute);
            Option option = new Option();
            option.setId(optionId);
            option.setAttributes(attributes);
            Options options = new Options();
            options.add(option);
            orderDish.setOptions(options);
        }
        return orderDish;
    }
}
