/*
 * Pairs an id with a value string and has no setters, so the no-argument constructor leaves both
 * null.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class ResInfoFieldItem implements Serializable {
    private String Id;
    private String Value;

    public ResInfoFieldItem(){}
    public ResInfoFieldItem(String id, String value) {
        Id = id;
        Value = value;
    }
    public String getId() {
        return Id;
    }

    public String getValue() {
        return Value;
    }
}
