package com.pellavio.common.model;

import java.io.Serializable;

public class DeliveryReportOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    private Input input;

    public Input getInput() {
        return input;
    }

    public void setInput(Input input) {
        this.input = input;
    }

    /**
     * The free text field that a report option asks for.
     */
    public static class Input implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
