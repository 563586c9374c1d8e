/*
 * Static helpers that open screens from an Activity, with a login gate in front of actions that
 * need a signed-in user. Every checkLogin overload reads the current user from UserManager. When
 * no user is logged in, it starts the sign-in screen and returns false, so callers go on only when
 * it returns true. The overloads that take an action name wrap it in an ActionLoginRequestEvent
 * and pass it to the event-based check, which stores it in the static
 * LoginConstants.currentRequestLogin. openSubmitBooking is the only opener here that goes through
 * that gate.
 */
package com.pellavio.tablenow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginConstants;
import com.pellavio.login.UserManager;
import com.pellavio.login.newlogin.signin.SignInActivity;
import com.pellavio.payment.cardmanager.PaymentCardManagerActivity;
import com.pellavio.tablenow.configs.ActionLoginRequired;
import com.pellavio.tablenow.constants.Constants;
import com.pellavio.tablenow.functions.detailbooking.DetailBookingActivity;
import com.pellavio.tablenow.functions.detailresbooking.DetailOfferTableActivity;
import com.pellavio.tablenow.functions.history.TNListBookingHistoryActivity;
import com.pellavio.tablenow.functions.menu.RestaurantMenuActivity;
import com.pellavio.tablenow.functions.reservationstatus.ReservationStatusActivity;
import com.pellavio.tablenow.functions.submitbooking.BaseBooking;
import com.pellavio.tablenow.functions.submitbooking.SubmitBookingActivity;
import com.pellavio.tablenow.models.BaseResMoreInfo;
import com.pellavio.tablenow.models.Booking;

public class TNFoodyAction {

    /**
     * Returns true only for a non-null user whose isLoggedIn is true. Otherwise it launches
     * sign-in for a result under request code 121 and returns false at once, without waiting for
     * the outcome.
     */
    public static boolean checkLogin(Activity mActivity) {
        boolean isLoggedIn;
        //Kiem tra user
        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
        if (mLoginUser != null && mLoginUser.isLoggedIn()) {
            isLoggedIn = true;
        } else {
            //yeu cau login
            Intent intent = new Intent(mActivity, SignInActivity.class);
            isLoggedIn = false;
            mActivity.startActivityForResult(intent, 121);
        }
        return isLoggedIn;
    }

    //Action Required Login
    public static boolean checkLogin(Activity mActivity, ActionLoginRequestEvent request) {
        // Works like the one-argument check, but sign-in starts without a result code. A non-null
        // request is first stored in the static LoginConstants.currentRequestLogin, replacing any
        // earlier one, so it outlives this call; a null request leaves the stored value as it was.
        boolean isLoggedIn;
        LoginUser mLoginUser = UserManager.getInstance().getLoginUser();
        if (mLoginUser != null && mLoginUser.isLoggedIn()) {
            isLoggedIn = true;
        } else {
            if (request != null) {
                LoginConstants.currentRequestLogin = request;
            }
            Intent intent = new Intent(mActivity, SignInActivity.class);
            mActivity.startActivity(intent);
            isLoggedIn = false;
        }
        return isLoggedIn;
    }

    //check login with object data & action
    public static boolean checkLogin(Activity mActivity, String action, Object data) {
        // Builds an event from the action, attaches data through setData, then hands it to the
        // event-based check.
        ActionLoginRequestEvent event = new ActionLoginRequestEvent<>(action);
        event.setData(data);
        return checkLogin(mActivity, event);
    }

    public static boolean checkLogin(Activity mActivity, String action) {
        ActionLoginRequestEvent event = new ActionLoginRequestEvent(action);
        return checkLogin(mActivity, event);
    }

    public static boolean checkLogin(Activity mActivity, String action, Object data, String expandData) {
        // The constructor takes data, expandData and action in that order, the same order
        // openSubmitBooking uses.
        ActionLoginRequestEvent event = new ActionLoginRequestEvent<>(data, expandData, action);
        return checkLogin(mActivity, event);
    }

    //Open screen Payment Card manager
    public static void openPaymentManager(Activity mActivity) {
        Intent intent = new Intent(mActivity, PaymentCardManagerActivity.class);
        mActivity.startActivity(intent);
    }

    public static void openHistoryBooking(Activity mActivity) {
        Intent intent = new Intent(mActivity, TNListBookingHistoryActivity.class);
        mActivity.startActivity(intent);
    }

    public static void openReservationStatus(Activity mActivity, Booking b) {
        // Started for a result under request code 122, with the Booking under
        // Constants.EXTRA_BOOKING.
        Intent intent = new Intent(mActivity, ReservationStatusActivity.class);
        intent.putExtra(Constants.EXTRA_BOOKING, b);
        mActivity.startActivityForResult(intent, 122);
    }

    public static void openDetailBooking(Activity mActivity, BaseBooking b) {
        Intent intent = new Intent(mActivity, DetailBookingActivity.class);
        intent.putExtra(Constants.EXTRA_BOOKING, b);
        mActivity.startActivity(intent);
    }

    public static void openDetailResOfferTableBooking(Activity mActivity, String resId) {
        Intent intent = new Intent(mActivity, DetailOfferTableActivity.class);
        intent.putExtra(Constants.EXTRA_RES_ID, resId);
        mActivity.startActivity(intent);
    }

    public static void openSubmitBooking(Activity mActivity, BaseBooking booking) {
        // With no user logged in, nothing is opened here. The booking is recorded as an
        // open_table_offer request with an empty expandData, and sign-in starts instead.
        if (checkLogin(mActivity, new ActionLoginRequestEvent(booking, "", ActionLoginRequired.open_table_offer.name()))) {
            Intent intent = new Intent(mActivity, SubmitBookingActivity.class);
            // The extra key is a literal rather than a Constants field, so a receiver reading this
            // booking has to use the same literal.
            intent.putExtra("extra_base_booking", booking);
            mActivity.startActivity(intent);
        }
    }

    public static void openRestaurantMenu(Context context, BaseResMoreInfo baseRes) {
        // Takes any Context and needs a non-null baseRes, whose id, hasMenu and name travel under
        // the keys resId, reshasTextMenu and resName.
        Intent intent = new Intent(context, RestaurantMenuActivity.class);
        intent.putExtra("resId", baseRes.id);
        intent.putExtra("reshasTextMenu", baseRes.hasMenu);
        intent.putExtra("resName", baseRes.name);
        context.startActivity(intent);
    }
}
