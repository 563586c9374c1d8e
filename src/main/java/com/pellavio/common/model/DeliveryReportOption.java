package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A reason a user can give when reporting a delivery order.
 */
public class DeliveryReportOption extends Property implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean selected;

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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
