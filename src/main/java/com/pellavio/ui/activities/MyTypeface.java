package com.pellavio.ui.activities;

/**
 * Text style put into SimpleAdapter rows: BOLD shows the row's text bold, DEFAULT normal.
 */
public enum MyTypeface {
    DEFAULT, BOLD
}
