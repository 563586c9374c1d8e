package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A field of a place's information form, with its choices.
 */
public class ResInfoField implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String fieldType;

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

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    private ArrayList<Property> children = new ArrayList<>();

    public ArrayList<Property> getChildren() {
        return children;
    }

    public void addChild(Property child) {
        children.add(child);
    }
}
