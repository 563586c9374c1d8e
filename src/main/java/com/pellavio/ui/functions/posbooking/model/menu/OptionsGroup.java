package com.pellavio.ui.functions.posbooking.model.menu;

import java.util.ArrayList;

/**
 * The options of a dish, and how few and how many of them may be chosen.
 */
public class OptionsGroup extends ArrayList<OptionGroup> {

    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = parseInt(min);
    }

    public void setMax(String max) {
        this.max = parseInt(max);
    }

    /**
     * Reads a whole number sent by the server as text; anything else counts as 0.
     */
    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
