package com.pellavio.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An input field of a form, with its choices.
 */
public class Field implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;
    private String id;
    private String code;
    private String name;
    private String type;
    private String placeHolder;
    private ArrayList<FieldItem> listFieldItem;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(String placeHolder) {
        this.placeHolder = placeHolder;
    }

    public ArrayList<FieldItem> getListFieldItem() {
        return listFieldItem;
    }

    public void setListFieldItem(ArrayList<FieldItem> listFieldItem) {
        this.listFieldItem = listFieldItem;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }
}
