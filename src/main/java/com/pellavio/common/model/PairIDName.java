package com.pellavio.common.model;

import java.io.Serializable;

/**
 * An option of a form: its id, its value and its name.
 */
public class PairIDName implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String value;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PairIDName() {
    }

    public PairIDName(String value) {
        this.value = value;
        this.name = value;
    }

    /**
     * The text that lists and spinners show: the option's name.
     */
    @Override
    public String toString() {
        return name;
    }
}
