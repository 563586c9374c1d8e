package com.pellavio.ui.functions.microsite.impl.face;

/**
 * The facilities row of a place page.
 */
public interface IFacilites {

    void onViewFacilytiesMore();

    void onReport();
}
