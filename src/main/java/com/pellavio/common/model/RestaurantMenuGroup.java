package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class RestaurantMenuGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<Dish> dishes;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Dish> getDishes() {
        return dishes;
    }

    public void addDish(Dish dish) {
        if (dishes == null) {
            dishes = new ArrayList<>();
        }
        dishes.add(dish);
    }
}
