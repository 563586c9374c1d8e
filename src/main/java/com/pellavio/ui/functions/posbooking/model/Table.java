package com.pellavio.ui.functions.posbooking.model;

import java.io.Serializable;

/**
 * A table of a place, by its id, code and name.
 */
public class Table implements Serializable {

    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
