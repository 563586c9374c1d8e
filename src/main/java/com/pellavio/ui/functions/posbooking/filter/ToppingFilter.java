/*
 * Static helpers for ordered dishes and their toppings. They find options, attributes and their
 * menu-group counterparts by id, price an ordered dish against its menu DishGroup, remove dishes
 * by dish id, and merge identical lines. calculateTotalPrice chains findOptionGroupbyId and
 * findAttributeGroupById to look up each chosen attribute's menu price. removeOrderdishes and
 * mergeOrderDishSameToppping change the lists passed in rather than returning new ones.
 */
package com.pellavio.ui.functions.posbooking.filter;

import android.text.TextUtils;

import com.pellavio.ui.functions.ecoupon.model.Price;
import com.pellavio.ui.functions.posbooking.model.Attribute;
import com.pellavio.ui.functions.posbooking.model.Attributes;
import com.pellavio.ui.functions.posbooking.model.Dish;
import com.pellavio.ui.functions.posbooking.model.Option;
import com.pellavio.ui.functions.posbooking.model.Options;
import com.pellavio.ui.functions.posbooking.model.OrderDish;
import com.pellavio.ui.functions.posbooking.model.OrderDishes;
import com.pellavio.ui.functions.posbooking.model.menu.AttributeGroup;
import com.pellavio.ui.functions.posbooking.model.menu.AttributesGroup;
import com.pellavio.ui.functions.posbooking.model.menu.DishGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionGroup;
import com.pellavio.ui.functions.posbooking.model.menu.OptionsGroup;
import com.pellavio.utils.ValidUtil;

public class ToppingFilter {


    /**
     * Returns the first attribute of option whose id equals id, or null when option is null, has
     * no attributes or has no match. Each attribute's id must be non-null because it is
     * dereferenced.
     */
    public static Attribute findAttributeById(Option option, String id) {
        if (option != null) {
            Attributes attributes = option.getAttributes();
            if (!ValidUtil.isListEmpty(attributes)) {
                for (int i = 0, size = attributes.size(); i < size; i++) {
                    Attribute attribute = attributes.get(i);
                    if (attribute.getId().equals(id)) {
                        return attribute;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Options with an empty id are skipped, and a null id never matches, so the result is null in
     * those cases.
     */
    public static Option findOptionbyId(String id, Options options) {
        if (!ValidUtil.isListEmpty(options)) {
            for (int i = 0, size = options.size(); i < size; i++) {
                String optionId = options.get(i).getId();
                if (!TextUtils.isEmpty(optionId) && optionId.equals(id)) {
                    return options.get(i);
                }
            }
        }
        return null;
    }

    /**
     * groupId is dereferenced, so it must be non-null; groups whose id is null simply fail to
     * match.
     */
    public static OptionGroup findOptionGroupbyId(String groupId, OptionsGroup optionGroups) {
        if (!ValidUtil.isListEmpty(optionGroups)) {
            for (int i = 0, optionGroupsSize = optionGroups.size(); i < optionGroupsSize; i++) {
                if (groupId.equals(optionGroups.get(i).getId())) {
                    return optionGroups.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Menu-side counterpart of findAttributeById. Each attribute group's id must be non-null.
     */
    public static AttributeGroup findAttributeGroupById(OptionGroup option, String id) {
        if (option != null) {
            AttributesGroup attributes = option.getAttributes();
            if (!ValidUtil.isListEmpty(attributes)) {
                for (int i = 0, size = attributes.size(); i < size; i++) {
                    AttributeGroup attribute = attributes.get(i);
                    if (attribute.getId().equals(id)) {
                        return attribute;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds the dish's base price to quantity × menu price for each chosen attribute, then
     * multiplies by the order quantity unless noneQty is true. Example: base 10 and one attribute
     * of quantity 2 priced 3, with order quantity 2, gives (10 + 2×3) × 2 = 32; with noneQty it
     * gives 16.
     */
    public static float calculateTotalPrice(OrderDish orderDishs, DishGroup dishGroup, boolean noneQty) {
        int quantity = orderDishs.getQuantity();
        Price price = dishGroup.getPrice();
        float total = price.getAmountValue();
        Options options = orderDishs.getOptions();
        if (!ValidUtil.isListEmpty(options)) {
            for (int j = 0, optionsSize = options.size(); j < optionsSize; j++) {
                Option option = options.get(j);
                Attributes attributes = option.getAttributes();
                if (!ValidUtil.isListEmpty(attributes)) {
                    for (int k = 0, attributesSize = attributes.size(); k < attributesSize; k++) {
                        Attribute attribute = attributes.get(k);
                        // The option group is looked up again for every attribute. An attribute
                        // whose option group or attribute group is missing from the menu adds
                        // nothing to the total.
                        OptionGroup optionGroup = findOptionGroupbyId(option.getId(), dishGroup.getOptionGroups());
                        AttributeGroup attributeGroup = findAttributeGroupById(optionGroup, attribute.getId());
                        if (attributeGroup != null) {
                            Price priceAttr = attributeGroup.getPrice();
                            float amountValue = priceAttr.getAmountValue();
                            int attributeQuatity = attribute.getQuatity();
                            total += attributeQuatity * amountValue;
                        }

                    }
                }
            }
        }
        if (!noneQty) {
            total *= (float) quantity;
        }
        return total;
    }

    /**
     * Prices the full order quantity.
     */
    public static float calculateTotalPrice(OrderDish orderDishs, DishGroup dishGroup) {
        return calculateTotalPrice(orderDishs, dishGroup, false);
    }

    /**
     * Removes from orderDishs every dish whose dish id equals the dish id of any entry in
     * removeList. Entries with a null dish are kept, and entries in removeList must have a dish.
     */
    public static void removeOrderdishes(OrderDishes removeList, OrderDishes orderDishs) {
        if (!ValidUtil.isListEmpty(removeList) && !ValidUtil.isListEmpty(orderDishs)) {
            for (int j = 0; j < removeList.size(); j++) {
                OrderDish orderDishRemove = removeList.get(j);
                String idRemove = orderDishRemove.getDish().getId();
                // The backward walk keeps the indices still to be visited valid after a removal.
                for (int i = orderDishs.size() - 1; i >= 0; i--) {
                    OrderDish orderDish = orderDishs.get(i);
                    Dish dish = orderDish.getDish();
                    if (dish != null) {
                        String id = dish.getId();
                        if (id.equals(idRemove)) {
                            orderDishs.remove(orderDish);
                        }
                    }

                }
            }
        }
    }

    /**
     * Folds duplicate lines into the earliest one. For each i, every later line equal under
     * OrderDishCompare adds its quantity to line i and is removed. Example: A(1), B(2), A(3)
     * becomes A(4), B(2).
     */
    public static void mergeOrderDishSameToppping(OrderDishes subOrderDishes) {
        OrderDishCompare orderDishComparator = new OrderDishCompare();
        for (int i = 0; i < subOrderDishes.size(); i++) {
            OrderDish orderDishCompare = subOrderDishes.get(i);
            // Counting j down from the end means removing index j never shifts an element that is
            // still to be compared.
            for (int j = subOrderDishes.size() - 1; j > i; j--) {
                OrderDish orderDish = subOrderDishes.get(j);
                if (orderDishComparator.compare(orderDishCompare, orderDish) == 0) {
                    orderDishCompare.setQuantity(orderDishCompare.getQuantity() + orderDish.getQuantity());
                    subOrderDishes.remove(j);
                }
            }
        }
    }
}
