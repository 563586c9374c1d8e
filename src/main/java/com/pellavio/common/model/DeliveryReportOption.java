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

        private String type;
        private String code;
        // What the user typed, sent back with the report.
        private String text;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
