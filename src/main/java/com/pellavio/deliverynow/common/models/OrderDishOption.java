/*
 * Holds one option group of an ordered dish: id, name, a mandatory flag, an optional nTop limit
 * and the Attributes chosen within it. Change checks go through Attributes. equals and hashCode
 * both cover all five fields.
 */
package com.pellavio.deliverynow.common.models;

import java.io.Serializable;

/**
 * Option of an ordered dish with its attributes.
 */
public class OrderDishOption implements Serializable {


    private String id;
    private boolean mandatory;
    private String name;
    private Attributes attributes;
    // Number of select top
    private Integer nTop;


    public OrderDishOption() {
    }

    /**
     * A null source leaves every field at its default: null id, name, attributes and nTop, and
     * mandatory false.
     */
    public OrderDishOption(OrderDishOption orderDishOption) {
        if (orderDishOption != null) {
            this.setId(orderDishOption.getId());
            this.setMandatory(orderDishOption.isMandatory());
            this.setName(orderDishOption.getName());
            this.setNTop(orderDishOption.getNTop());
            // Attributes is rebuilt through its copy constructor rather than sharing the source's
            // instance.
            this.attributes = new Attributes(orderDishOption.getAttributes());
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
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
     * False when the option has no Attributes at all.
     */
    public boolean hasOptionSelected() {
        return attributes != null && attributes.hasAttributeSelected();
    }

    /**
     * A true result means changed. A missing copy, or missing own attributes, is reported as a
     * change.
     */
    public boolean checkOptionChange(OrderDishOption copyOption) {
        // only the attributes are compared
        return copyOption == null || getAttributes() == null || getAttributes().checkAttributesChange(copyOption.getAttributes());
    }

    public Integer getNTop() {
        return nTop;
    }

    public void setNTop(Integer nTop) {
        this.nTop = nTop;
    }

    /**
     * True only for a positive limit; an nTop of 0 or null means no rule applies.
     */
    public boolean hasRuleNTopOfAttribute() {
        return getNTop() != null && getNTop() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderDishOption that = (OrderDishOption) o;

        if (mandatory != that.mandatory) return false;
        if (nTop != null ? !nTop.equals(that.nTop) : that.nTop != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return attributes != null ? attributes.equals(that.attributes) : that.attributes == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, using the multiplier 31. nTop is
        // unboxed and counts as 0 when null.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (mandatory ? 1 : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        result = 31 * result + (nTop != null ? nTop : 0);
        return result;
    }
}
