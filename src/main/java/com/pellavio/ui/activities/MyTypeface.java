package com.pellavio.ui.activities;

/**
 * Text style put into SimpleAdapter row data ("textListNameStyle"): BOLD marks the selected row.
 */
public enum MyTypeface {
    DEFAULT,
    BOLD
}
