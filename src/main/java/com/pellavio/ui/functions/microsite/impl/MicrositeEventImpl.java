/*
 * Routes each FoodyEvent passed to onFoodyEvent into actions on the IMicrosite it was built with.
 * A verified-location event updates the restaurant's map flag and coordinates. A wifi event
 * inserts the new wifi data. A login-request event is dispatched on its getWhat() string, mostly
 * matched against ActionLoginRequired constant names, to open dialogs, bookings, menus, reviews or
 * reports. Branches that change restaurant data end with notifyData(200) so the screen redraws
 * from the updated model.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.Intent;

import com.pellavio.common.model.Restaurant;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.events.UpdateWifiEvent;
import com.pellavio.events.VerifyLocationEvent;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.models.Booking;
import com.pellavio.tablenow.utils.TNFoodyAction;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseListReviewFragment;
import com.pellavio.ui.functions.microsite.MicroReporter;
import com.pellavio.ui.functions.microsite.adapter.microseparate.ShortReview;
import com.pellavio.ui.functions.microsite.dialog.FacilityDialog;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.microsite.impl.face.IMicrositeEvent;
import com.pellavio.ui.functions.microsite.loader.SecondaryDataMicrositeRespone;

public class MicrositeEventImpl implements IMicrositeEvent {
    /**
     * Host screen whose restaurant model, activity and section handlers every branch below reads
     * or drives; it is set once in the constructor.
     */
    private IMicrosite iMicrosite;

    public MicrositeEventImpl(IMicrosite iMicrosite) {
        this.iMicrosite = iMicrosite;
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Event types are tested with isInstance in this fixed order, so an event that is none of
        // the three types is ignored.
        if (VerifyLocationEvent.class.isInstance(ev)) {
            VerifyLocationEvent event = (VerifyLocationEvent) ev;
            Boolean isVerified = event.getData();
            // getData() carries the verification result. Only a verified location changes the
            // model; otherwise an alert is shown and the restaurant is left untouched.
            if (isVerified) {
                Restaurant mRestaurant = iMicrosite.getRestaurant();
                mRestaurant.setMapVerified("yes");
                double newLatitude = event.getLat();
                double newLongitude = event.getLng();

                // A zero latitude or longitude is taken as no position, so it never overwrites the
                // stored coordinates.
                if (newLatitude != 0 && newLongitude != 0
                        && newLatitude != mRestaurant.getLatitude()
                        && newLongitude != mRestaurant.getLongitude()) {
                    mRestaurant.setLatitude(newLatitude);
                    mRestaurant.setLongitude(newLongitude);
                }
                // The redraw runs for every verified event, even when the coordinates were kept,
                // because the map-verified flag has just been set.
                iMicrosite.notifyData(200);
            } else {
                QuickDialogs.showAlert(iMicrosite.getActivity(),
                        iMicrosite.getActivity().getString(R.string.MICROSCREENACTIVITY_SENDMESSAGESUCCESS));
            }
        } else if(UpdateWifiEvent.class.isInstance(ev)) {
            UpdateWifiEvent event = (UpdateWifiEvent) ev;
            if (event != null && event.getData() != null) {
                iMicrosite.insertWifi(((UpdateWifiEvent) ev).getData());
                iMicrosite.notifyData(200);
            }
        } else if (ActionLoginRequestEvent.class.isInstance(ev)) {
            // For login-request events the getWhat() string selects the action. All branches but
            // one compare it exactly with an ActionLoginRequired constant name, and a string that
            // matches none of them does nothing.
            ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
            if (ActionLoginRequired.open_ecard_dialog.name().equals(event.getWhat())) {
                // The member-card reload is started and the e-card dialog is opened right away,
                // without waiting. When the reload succeeds, the restaurant's member card is
                // replaced and the screen redrawn; a failure keeps the old card because onFail is
                // empty.
                iMicrosite.retry(2, new IWorker<SecondaryDataMicrositeRespone>() {
                    @Override
                    public void onSuccess(SecondaryDataMicrositeRespone obj, String msg) {
                        iMicrosite.getRestaurant().setMemberCard(obj.getMemberCard());
                        iMicrosite.notifyData(200);
                    }

                    @Override
                    public void onFail(String errorMesage) {
                    }
                });
                iMicrosite.actionOpenECardDialog();
            } else if (ActionLoginRequired.refesh_ecoupon.name().equals(event.getWhat())) {
                // Only the e-coupon programs are taken from the reloaded secondary data here, and
                // no dialog is opened.
                iMicrosite.retry(2, new IWorker<SecondaryDataMicrositeRespone>() {
                    @Override
                    public void onSuccess(SecondaryDataMicrositeRespone obj, String msg) {
                        iMicrosite.updateECoupon(obj.getPrograms());
                        iMicrosite.notifyData(200);
                    }

                    @Override
                    public void onFail(String errorMesage) {

                    }
                });
            } else if (ActionLoginRequired.report_wrong_info.name().equals(event.getWhat())) {
                // Wrong-info reports raised from the facility section go through the facilities
                // handler, while report_wrong_info_microsite below uses the microsite's own report
                // flow.
                FacilityDialog.IReport iReport = iMicrosite.getFacilitiesImpl();
                iReport.onReport();
            } else if ("onReportPhone".equalsIgnoreCase(event.getWhat())) {
                // This is the only branch keyed on a plain string literal, and the only one
                // compared ignoring case, rather than on an ActionLoginRequired name.
                MicroReporter.showPopupReportPhone(iMicrosite.getActivity(), iMicrosite.getResId());
            } else if (ActionLoginRequired.report_wrong_info_microsite.name().equals(event.getWhat())) {
                iMicrosite.onReportWrongInfo();
            } else if (ActionLoginRequired.open_table_list_offer.name().equals(event.getWhat())){
                iMicrosite.openTable();
            } else if (ActionLoginRequired.open_table_offer.name().equals(event.getWhat())){
                // A BaseBooking payload goes straight to booking submission; any other payload,
                // null included, falls back to the table list.
                if (event.getData() instanceof BaseBooking) {
                    BaseBooking baseBooking = (BaseBooking) event.getData();
                    TNFoodyAction.openSubmitBooking(iMicrosite.getActivity(), baseBooking);
                } else {
                    iMicrosite.openTable();
                }
            } else if (ActionLoginRequired.open_table_offer_with_booking.name().equals(event.getWhat())){
                // Unlike the branch above there is no fallback: a payload that is not a Booking
                // does nothing.
                if (event.getData() instanceof com.pellavio.tablenow.models.Booking) {
                    Booking booking = (Booking) event.getData();
                    FoodyAction.openTableSubmitBooking(booking, iMicrosite.getActivity());
                }
            } else if (ActionLoginRequired.microsite_subcribe.name().equals(event.getWhat())){
                 iMicrosite.getSubcribeImpl().onSubcribe();
            }else if (ActionLoginRequired.open_menu_add_item_delivery.name().equals(event.getWhat())) {
                // The dish is only checked to be present. The screen opened is the delivery menu
                // of the current restaurant, not the dish itself.
                if (event.getData() instanceof DishDelivery) {
                    DishDelivery dish = (DishDelivery) event.getData();
                    if (dish != null){
                        FoodyAction.openMenuDeliveryNow(iMicrosite.getActivity(), iMicrosite.getRestaurant());
                    }
                }
            }else if (ActionLoginRequired.open_review_detail.name().equals(event.getWhat())){
                // The request id names the class that raised the event and decides how the payload
                // is read. From ShortReview it is a review id to open, from BaseListReviewFragment
                // it is a ready Intent to start, and any other id does nothing.
                String requestID = event.getRequestId();
                if (requestID.equals(ShortReview.class.getName())) {
                    if ((event.getData() instanceof String) && (event.getData() != null)) {
                        String reviewID = (String) event.getData();
                        FoodyAction.openReviewDetail(iMicrosite.getActivity(), reviewID);
                    }
                }else if (requestID.equals(BaseListReviewFragment.class.getName())){
                    if ((event.getData() instanceof Intent) && (event.getData() != null)) {
                        Intent mIntent = (Intent) event.getData();
                        iMicrosite.getActivity().startActivity(mIntent);
                    }
                }
            }else  if (ActionLoginRequired.login_eat_in.name().equals(event.getWhat())){
                iMicrosite.openEatIn();
            } else  if (ActionLoginRequired.login_take_away.name().equals(event.getWhat())){
                iMicrosite.openTakeAway();
            } else  if (ActionLoginRequired.open_add_wifi_dialog.name().equals(event.getWhat())){
                iMicrosite.onViewWifi();
            } else  if (ActionLoginRequired.report_still_open.name().equals(event.getWhat())) {
                // Runs the still-open check-in with no dialog to dismiss; checkin accepts a null
                // dialog for exactly this call.
                iMicrosite.getReport3Month().checkin(null, 0);
            }
        }
    }
}
