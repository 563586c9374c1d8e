package com.pellavio.ui.functions.microsite.impl.face;

import com.pellavio.ui.functions.microsite.dialog.FacilityDialog;

/**
 * The facilities row of a place page; it also reports wrong facilities from the facility dialog.
 */
public interface IFacilites extends FacilityDialog.IReport {

    void onViewFacilytiesMore();

    @Override
    void onReport();
}
