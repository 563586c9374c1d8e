package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A kind of promotion, with the fields its form asks for.
 */
public class PromotionTypes implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<Field> listField;
    private String id;
    private String name;

    public ArrayList<Field> getListField() {
        return listField;
    }

    public void setListField(ArrayList<Field> listField) {
        this.listField = listField;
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

    public String getId() {
        return id;
    }
}
