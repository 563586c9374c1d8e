package com.pellavio.ui.functions.posbooking.model.menu;

import java.io.Serializable;

/**
 * An option of a dish (a size, a sauce, ...) with the toppings it offers; a mandatory one must be
 * chosen.
 */
public class OptionGroup implements Serializable {

    private String id;
    private String name;
    private boolean mandatory;
    private AttributesGroup attributes;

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

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public AttributesGroup getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesGroup attributes) {
        this.attributes = attributes;
    }
}
