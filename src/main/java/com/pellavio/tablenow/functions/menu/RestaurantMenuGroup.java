package com.pellavio.tablenow.functions.menu;

import com.pellavio.common.model.Dish;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of a place's menu, e.g. "Drinks", with its dishes in menu order.
 */
public class RestaurantMenuGroup implements Serializable {
    private String id;
    private String name;
    private List<Dish> dishes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Dish> getDishes() {
        return dishes;
    }

    public void addDish(Dish dish) {
        dishes.add(dish);
    }
}
