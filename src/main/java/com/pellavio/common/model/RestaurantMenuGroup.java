package com.pellavio.common.model;

import com.pellavio.ui.functions.microsite.menu.DishModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of dishes of a place's menu.
 */
public class RestaurantMenuGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Holds DishModel items. The list is raw because the menu screen reads it as dish models and
     * the photo tagging screen as plain dishes.
     */
    private List dishes;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getDishes() {
        return dishes;
    }

    public void addDish(DishModel dish) {
        if (dishes == null) {
            dishes = new ArrayList<>();
        }
        dishes.add(dish);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
