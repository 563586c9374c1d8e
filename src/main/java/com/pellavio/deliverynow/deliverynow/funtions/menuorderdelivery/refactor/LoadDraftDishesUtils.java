/*
 * Merges a server-side draft order into the locally loaded menu, setting each menu dish's
 * quantity, note and option attribute counts from the server entries with the same id. The work
 * goes down by id match, from group dishes to dishes, dishes to options and options to attributes.
 * Each level updates the menu objects in place and returns them. Dishes with options are also
 * handed to ManagerListOrderDishOption, and the menu dish takes the manager's quantity for them.
 * Every level catches and prints exceptions and returns what it has updated so far.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor;

import com.pellavio.deliverynow.common.models.Attribute;
import com.pellavio.deliverynow.common.models.Attributes;
import com.pellavio.deliverynow.common.models.GroupDish;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.OrderDishOption;
import com.pellavio.deliverynow.common.models.OrderDishOptions;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.ManagerListOrderDishOption;

import java.util.ArrayList;

public class LoadDraftDishesUtils {
    public static ArrayList<GroupDish> mapListOrderDishFromServerToGroupDish(ManagerListOrderDishOption managerListOrderDishOption, ArrayList<GroupDish> groupDishes, ArrayList<OrderDish> listOrderDishFromServer) {
        // A null or empty server list returns groupDishes as they were, without resetting any
        // quantity to zero.
        if (listOrderDishFromServer != null && !listOrderDishFromServer.isEmpty()) {
            try {
                OrderDish orderDish;
                OrderDish orderDishTemp;
                GroupDish groupDish;
                for (int i = 0; i < groupDishes.size(); i++) {
                    groupDish = groupDishes.get(i);
                    if (groupDish.getOrderDishes() != null) {
                        for (int j = 0; j < groupDish.getOrderDishes().size(); j++) {
                            // Each menu dish is copied, mapped and written back at the same index,
                            // so the caller's own lists end up holding the mapped copies.
                            orderDish = new OrderDish(groupDish.getOrderDishes().get(j));
                            orderDishTemp = mapOrderDishFromServerToDish(managerListOrderDishOption, orderDish, listOrderDishFromServer);
                            groupDishes.get(i).getOrderDishes().set(j, orderDishTemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return groupDishes;
    }

    public static OrderDish mapOrderDishFromServerToDish(ManagerListOrderDishOption managerListOrderDishOption, OrderDish dish, ArrayList<OrderDish> orderDishesFromServer) {
        try {
            // Starts from zero, so a dish with no matching server entry ends with quantity 0.
            dish.setQuantity(0);
            if (orderDishesFromServer != null) {
                for (OrderDish orderDish : orderDishesFromServer) {
                    // Several server entries may share an id: each one with options is handed to
                    // the manager in turn, while for a plain dish the last match sets the quantity
                    // and options.
                    if (dish.getId().equals(orderDish.getId())) {
                        dish.setNote(orderDish.getNote());

                        if (dish.hasOptions()) {
                            // The server quantity and options go on a copy rather than on the menu
                            // dish; after the copy is added, the menu dish shows the manager's
                            // quantity for all its option variants.
                            OrderDish newOrder = new OrderDish(dish);
                            newOrder.setQuantity(orderDish.getQuantity());
                            newOrder.setOrderDishOptions(mapOptionsOrderDishToDish(orderDish.getOrderDishOptions(), newOrder.getOrderDishOptions()));
                            managerListOrderDishOption.addOrderDish(newOrder);
                            int count = managerListOrderDishOption.getAllQuantityOrderDishHasOption(newOrder);
                            dish.setQuantity(count);
                        } else {
                            dish.setQuantity(orderDish.getQuantity());
                            dish.setOrderDishOptions(mapOptionsOrderDishToDish(orderDish.getOrderDishOptions(), dish.getOrderDishOptions()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dish;
    }

    /**
     * The server options are the first argument and the menu options the second. The loop walks
     * the menu options, so a menu option with no server counterpart comes back unchanged.
     */
    public static OrderDishOptions mapOptionsOrderDishToDish(OrderDishOptions orderDishOptions, OrderDishOptions options) {
        try {
            OrderDishOption optionTemp;
            for (int i = 0; i < options.getOrderDishOptions().size(); i++) {
                optionTemp = options.getOrderDishOptions().get(i);
                options.getOrderDishOptions().set(i, mapOptionOrderDishToDish(optionTemp, orderDishOptions.getOrderDishOptions()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return options;
    }

    public static OrderDishOption mapOptionOrderDishToDish(OrderDishOption option, ArrayList<OrderDishOption> orderDishOptions) {
        try {
            // Each server option with the same id is applied in turn; if none matches, the option
            // is returned as it was.
            for (OrderDishOption orderDishOption : orderDishOptions) {
                if (option.getId().equals(orderDishOption.getId())) {
                    option.setAttributes(mapAttributesOrderDishToDish(option.getAttributes(), orderDishOption.getAttributes()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return option;
    }

    public static Attributes mapAttributesOrderDishToDish(Attributes attributes, Attributes orderDishAttributes) {
        try {
            Attribute attr;
            for (int i = 0; i < attributes.getAttributes().size(); i++) {
                attr = attributes.getAttributes().get(i);
                attributes.getAttributes().set(i, mapAttributeOrderDishToDish(attr, orderDishAttributes.getAttributes()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attributes;
    }

    /**
     * A matching id copies the server count and ends the search. Until a match is found, a default
     * attribute is set to 0, so a default the server did not return ends unselected. For example,
     * a default A checked against a server list holding only B ends with count 0. A non-default
     * attribute without a match keeps its count, and an empty server list changes nothing.
     */
    public static Attribute mapAttributeOrderDishToDish(Attribute attribute, ArrayList<Attribute> attributes) {
        try {
            for (Attribute attrBody : attributes) {
                if (attribute.getId().equals(attrBody.getId())) {
                    attribute.setCount(attrBody.getCount());
                    return attribute;
                } else if (attribute.isDefault()) {
                    attribute.setCount(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attribute;
    }
}
