/*
 * Builds a restaurant menu from streamed parse callbacks keyed by slash-separated element paths,
 * compared without regard to case. Each group start creates a fresh group, and each dish start
 * creates a fresh dish. Attribute and end-element callbacks fill the current group's id and name
 * and the current dish's name and price. A dish is appended to its group when its element closes,
 * and a group is appended to the list when its element closes. Calls must arrive in document order
 * so that a group or dish exists before its fields are set.
 */
package com.pellavio.tablenow.functions.menu;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Dish;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuResponse extends CloudResponse {

    private Dish dish;
    private RestaurantMenuGroup group;
    private List<RestaurantMenuGroup> groups = new ArrayList<>();
    /**
     * Counts dishes across all groups and is never reset per group; for example, groups of 3 and 2
     * dishes give 5.
     */
    private int totalCountDishInGroup = 0;


    public int getTotalCountDishInGroup() {
        return totalCountDishInGroup;
    }

    public List<RestaurantMenuGroup> getRestaurantMenuGroup() {
        return groups;
    }

    @Override
    public void onAttribute(String path, String key, String value) {
        super.onAttribute(path, key, value);

        if ("/response/group/@id".equalsIgnoreCase(path)) {
            group.setId(value);
        }

    }

    @Override
    public void onEndElement(String path, String name, String value) {
        super.onEndElement(path, name, value);

        if ("/response/group/name".equalsIgnoreCase(path)) {
            group.setName(value);

        } else if ("/response/group/dishes/dish/name".equalsIgnoreCase(path)) {
            dish.setName(value);

        } else if ("/response/group/dishes/dish/price".equalsIgnoreCase(path)) {
            dish.setPrice(value);

        } else if ("/response/group/dishes/dish".equalsIgnoreCase(path)) {
            // Added only at the dish's closing tag, after the name and price end tags have already
            // set its fields.
            group.addDish(dish);
            totalCountDishInGroup++;

        } else if ("/response/group".equalsIgnoreCase(path)) {
            // A group is only listed once its closing tag arrives, so one never closed is left
            // out.
            groups.add(group);
        }
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);

        if ("/response/group".equalsIgnoreCase(path)) {
            group = new RestaurantMenuGroup();

        } else if ("/response/group/dishes/dish".equalsIgnoreCase(path)) {
            dish = new Dish();
        }
    }
}
