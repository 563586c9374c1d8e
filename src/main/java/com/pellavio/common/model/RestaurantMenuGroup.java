package com.pellavio.common.model;

import com.pellavio.ui.functions.microsite.menu.DishModel;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class RestaurantMenuGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<DishModel> dishes;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DishModel> getDishes() {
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
