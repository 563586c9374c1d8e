package com.pellavio.deliverynow.common.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The choices of one dish option, with how few and how many of them may be picked.
 */
public class Attributes implements Serializable {

    private int min;
    private int max;
    private ArrayList<Attribute> attributes = new ArrayList<>();

    public Attributes() {
    }

    public Attributes(Attributes copy) {
        this.min = copy.min;
        this.max = copy.max;
        if (copy.attributes != null) {
            for (Attribute attribute : copy.attributes) {
                this.attributes.add(new Attribute(attribute));
            }
        }
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public ArrayList<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<Attribute> attributes) {
        this.attributes = attributes;
    }

    public void addAttribute(Attribute attribute) {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        attributes.add(attribute);
    }

    public boolean isEmpty() {
        return attributes == null || attributes.isEmpty();
    }

    public boolean hasAttributeSelected() {
        if (!isEmpty()) {
            for (Attribute attribute : attributes) {
                if (attribute.getCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the copy is null or picks an attribute that these (the menu's) no longer hold by
     * its id; the counts differ by nature, the copy's being the picked ones and the menu's none.
     */
    public boolean checkAttributesChange(Attributes copy) {
        if (copy == null) {
            return true;
        }
        if (isEmpty() || copy.isEmpty()) {
            return isEmpty() != copy.isEmpty();
        }
        for (Attribute copyAttribute : copy.getAttributes()) {
            boolean held = false;
            for (Attribute attribute : attributes) {
                held |= attribute.getId() != null && attribute.getId().equals(copyAttribute.getId());
            }
            if (copyAttribute.getCount() > 0 && !held) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attributes that = (Attributes) o;
        if (min != that.min) return false;
        if (max != that.max) return false;
        return attributes != null ? attributes.equals(that.attributes) : that.attributes == null;
    }

    @Override
    public int hashCode() {
        int result = min;
        result = 31 * result + max;
        result = 31 * result + (attributes != null ? attributes.hashCode() : 0);
        return result;
    }
}
