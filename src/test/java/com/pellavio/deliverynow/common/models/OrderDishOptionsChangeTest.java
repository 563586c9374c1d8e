package com.pellavio.deliverynow.common.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Duplicate order: a past order's dish keeps its picked options while the menu still holds them
 * (Nasi goreng, Large), and counts as changed once the menu has dropped a picked one.
 */
public class OrderDishOptionsChangeTest {

    @Test
    public void aPickedSizeStillOnTheMenuIsNoChange() {
        OrderDish menu = dish(attribute("a5211", 0), attribute("a5212", 0));

        assertFalse(menu.checkOptionsChange(dish(attribute("a5212", 1))));
        assertTrue(menu.checkOptionsChange(dish(attribute("a5213", 1))));
    }

    private static OrderDish dish(Attribute... picked) {
        Attributes attributes = new Attributes();
        for (Attribute attribute : picked) {
            attributes.addAttribute(attribute);
        }
        OrderDishOption size = new OrderDishOption();
        size.setId("o521");
        size.setAttributes(attributes);
        OrderDishOptions options = new OrderDishOptions();
        options.addOrderOption(size);
        OrderDish dish = new OrderDish();
        dish.setId("d521");
        dish.setOrderDishOptions(options);
        return dish;
    }

    private static Attribute attribute(String id, int count) {
        Attribute attribute = new Attribute();
        attribute.setId(id);
        attribute.setCount(count);
        return attribute;
    }
}
