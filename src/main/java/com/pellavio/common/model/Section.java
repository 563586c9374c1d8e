package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A section of the home screen that the user can pick.
 */
public class Section implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private boolean isNew;
    private String name;
    private String id;
    private String cityDefault;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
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

    public void setId(String id) {
        this.id = id;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The city shown under the section's name, when it has one.
     */
    public String getCityDefault() {
        return cityDefault;
    }

    public void setCityDefault(String cityDefault) {
        this.cityDefault = cityDefault;
    }
}
