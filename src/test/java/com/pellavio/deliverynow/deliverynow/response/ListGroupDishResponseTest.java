package com.pellavio.deliverynow.deliverynow.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellavio.cloudservice.CloudDispatcher;
import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.DeliveryWeekday;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListGroupDishResponseTest {

    private static final String MENU = "<response>"
            + "<group id=\"g1\"><name>Rice</name>"
            + "<dishes totalCount=\"1\">"
            + "<Dish id=\"d1\"><name>Chicken rice</name>"
            + "<price value=\"30000\" unit=\"VND\">30.000</price>"
            + "<DiscountPrice value=\"25000\" unit=\"VND\">25.000</DiscountPrice>"
            + "<status>2</status>"
            + "<Options min=\"1\" max=\"1\"><Option Id=\"o1\" mandatory=\"true\"><name>Size</name>"
            + "<Attributes min=\"1\" max=\"1\">"
            + "<Attribute Id=\"a1\" default=\"true\" count=\"0\"><name>Large</name>"
            + "<Price value=\"5000\" Unit=\"VND\">5.000</Price></Attribute>"
            + "</Attributes></Option></Options>"
            + "<Time><Weekday><Item WeekDay=\"1\" Start=\"10:00\" End=\"14:00\"/></Weekday></Time>"
            + "</Dish></dishes></group>"
            + "</response>";

    @Test
    public void parsesGroupsDishesPricesOptionsAndTimes() {
        ListGroupDishResponse response = new ListGroupDishResponse();
        CloudDispatcher.getInstance().parse(new ByteArrayInputStream(MENU.getBytes(StandardCharsets.UTF_8)), response);

        ArrayList<GroupDish> groups = response.getGroupDishes();
        assertEquals(1, groups.size());
        GroupDish group = groups.get(0);
        assertEquals("g1", group.getId());
        assertEquals("Rice", group.getName());
        assertEquals(1, group.getTotalDishCount());

        OrderDish dish = group.getOrderDishes().get(0);
        assertEquals("d1", dish.getId());
        assertEquals("Chicken rice", dish.getName());
        assertEquals(30000f, dish.getCost().getCost(), 0.01f);
        assertEquals("VND", dish.getCost().getUnit());
        assertEquals(25000f, dish.getCostWithDiscountPrice().getCost(), 0.01f);
        assertTrue(dish.isOutOfStock());

        // a default attribute sent with count 0 comes picked once
        Attribute large = dish.getOrderDishOptions().getOrderDishOptions().get(0).getAttributes().getAttributes().get(0);
        assertEquals("Large", large.getName());
        assertEquals(1, large.getCount());
        assertEquals(5000f, large.getPrice(), 0.01f);
        dish.setQuantity(2);
        assertEquals(60000f, dish.getTotalPriceWithOptions(), 0.01f);

        DeliveryWeekday monday = dish.getWeekdays().get(0);
        assertEquals("1", monday.getWeekDay());
        assertEquals("10:00", monday.getStartHour());
        assertEquals("14:00", monday.getEndHour());
    }
}
