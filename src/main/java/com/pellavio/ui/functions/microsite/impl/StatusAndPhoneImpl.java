/*
 * Handles the phone and phone-report actions of a restaurant microsite, reading the activity,
 * phones, restaurant and booking data from the IMicrosite given at construction. It passes itself
 * to the phone list as the PhoneDialog listener, so the table-reservation and delivery callbacks
 * come back here and are forwarded to the microsite's openTable and openDeliveryPage.
 */
package com.pellavio.ui.functions.microsite.impl;

import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.microsite.MicroReporter;
import com.pellavio.ui.functions.microsite.dialog.PhoneDialog;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IStatusAndPhone;

public class StatusAndPhoneImpl implements IStatusAndPhone,PhoneDialog.IPhoneDialog{
    IMicrosite iMicrosite;
    public StatusAndPhoneImpl(IMicrosite iMicrosite) {
        this.iMicrosite=iMicrosite;
    }

    @Override
    public void onViewPhone(){
        // Each of the two flags is true only when the microsite holds a non-null delivery or
        // table-booking object.
        FoodyAction.openListPhone(iMicrosite.getActivity(), iMicrosite.getPhones(), this, iMicrosite.getRestaurant(),iMicrosite.getScreenName(), iMicrosite.getDelivery()!=null, iMicrosite.getTableBooking()!=null);
    }

    @Override
    public void onReportPhone(){
        // The report popup opens only when checkLogin returns true; the event is tagged with the
        // method name "onReportPhone".
        if(FoodyAction.checkLogin(iMicrosite.getActivity(),new ActionLoginRequestEvent("onReportPhone"))){
            MicroReporter.showPopupReportPhone(iMicrosite.getActivity(), iMicrosite.getResId());
        }
    }

    @Override
    public void tableReservation() {
        iMicrosite.openTable();
    }

    @Override
    public void delivery() {
        iMicrosite.openDeliveryPage();
    }
}
