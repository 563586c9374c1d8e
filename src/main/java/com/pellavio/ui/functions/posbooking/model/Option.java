package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * An option group of an ordered dish, with the toppings chosen in it.
 */
public class Option implements Serializable {

    private String id;
    private String name;
    private Attributes attributes;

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

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Adds a topping, keeping one entry per topping id.
     */
    public void addAttribute(Attribute attribute) {
        if (attributes == null) {
            attributes = new Attributes();
        }
        removeAttribute(attribute);
        attributes.add(attribute);
    }

    /**
     * Removes the topping with the same id.
     */
    public void removeAttribute(Attribute attribute) {
        if (attributes == null || attribute == null) {
            return;
        }
        for (int i = attributes.size() - 1; i >= 0; i--) {
            Attribute item = attributes.get(i);
            if (item != null && item.getId() != null && item.getId().equals(attribute.getId())) {
                attributes.remove(i);
            }
        }
    }
}
