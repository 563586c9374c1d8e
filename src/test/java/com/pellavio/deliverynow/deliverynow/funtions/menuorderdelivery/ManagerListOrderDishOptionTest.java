package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery;

import static org.junit.Assert.assertEquals;

import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;

import org.junit.Test;

/**
 * The menu screen's cart of dishes with options: variants are merged, counted and priced here.
 */
public class ManagerListOrderDishOptionTest {

    @Test
    public void mergesEqualVariantsAndTotalsWithOptionPrices() {
        ManagerListOrderDishOption cart = ManagerListOrderDishOption.newInstance();
        OrderDish large = dish(2, 1, 0);
        cart.addOrderDish(new OrderDish(large));
        cart.addOrderDish(new OrderDish(dish(1, 1, 0)));
        cart.addOrderDish(new OrderDish(dish(1, 0, 1)));

        assertEquals(2, cart.getAllListOrderDishOption().size());
        assertEquals(3, cart.getListOrderDishOptionOfDishClone(large).get(0).getQuantity());
        assertEquals(4, cart.getAllQuantityOrderDishHasOption(large));
        // sold at the discounted 25000: 3 x (25000 + 5000 large) + 1 x (25000 + 0 medium)
        assertEquals(115000f, cart.getTotalPriceAllOrderDishOptions(), 0.01f);
    }

    @Test
    public void minusSetsTheQuantityAndZeroRemovesTheVariant() {
        ManagerListOrderDishOption cart = ManagerListOrderDishOption.newInstance();
        cart.addOrderDish(new OrderDish(dish(3, 1, 0)));
        cart.addOrderDish(new OrderDish(dish(1, 0, 1)));

        cart.minusOrderDish(dish(0, 0, 1));
        cart.minusOrderDish(dish(1, 1, 0));

        assertEquals(1, cart.getAllListOrderDishOption().size());
        assertEquals(1, cart.getAllQuantityOrderDishHasOption(dish(0, 1, 0)));
        assertEquals(30000f, cart.getTotalPriceAllOrderDishOptions(), 0.01f);

        cart.reset();
        assertEquals(0f, cart.getTotalPriceAllOrderDishOptions(), 0.01f);
    }

    /** Dish "d1" at 30000, sold at 25000, with a size option: large (+5000) and medium (+0). */
    private static OrderDish dish(int quantity, int largeCount, int mediumCount) {
        Attributes attributes = new Attributes();
        attributes.addAttribute(attribute("a-large", 5000, largeCount));
        attributes.addAttribute(attribute("a-medium", 0, mediumCount));
        OrderDishOption size = new OrderDishOption();
        size.setId("o-size");
        size.setAttributes(attributes);
        OrderDishOptions options = new OrderDishOptions();
        options.addOrderOption(size);

        OrderDish dish = new OrderDish();
        dish.setId("d1");
        dish.setCost(cost(30000));
        dish.setDiscountPrice(cost(25000));
        dish.setOrderDishOptions(options);
        dish.setQuantity(quantity);
        return dish;
    }

    private static Attribute attribute(String id, float price, int count) {
        Attribute attribute = new Attribute();
        attribute.setId(id);
        attribute.setCost(cost(price));
        attribute.setCount(count);
        return attribute;
    }

    private static Cost cost(float value) {
        Cost cost = new Cost();
        cost.setCost(value);
        return cost;
    }
}
