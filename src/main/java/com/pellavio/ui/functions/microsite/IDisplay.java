package com.pellavio.ui.functions.microsite;

/**
 * Told to show the whole of a detail row of a place that does not fit.
 */
public interface IDisplay {

    void showPopup(int pos);
}
