/*
 * Opens the restaurant's map screen, starts an Uber ride to the restaurant from the microsite, and
 * logs ride clicks to analytics. Both public actions use the microsite passed as a parameter, not
 * the stored field. The private tracking method reads the field set in the constructor.
 */
package com.pellavio.ui.functions.microsite.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.pellavio.common.plugins.uber.manager.UberManager;
import com.pellavio.common.plugins.uber.ui.activities.LoginUberActivity;
import com.pellavio.common.plugins.uber.ui.activities.RequestRideUberActivity;
import com.pellavio.constants.Constants;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.R;
import com.pellavio.ui.activities.ViewMapDetailActivity;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.TrackingConstants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

public class MapViewAndBaseInfoImpl {
   private IMicrosite iMicrosite;

    public MapViewAndBaseInfoImpl(IMicrosite iMicrosite) {
        this.iMicrosite = iMicrosite;
    }

    public void onViewMap(IMicrosite iMicrosite) {
        try {
            // The map screen opens only when Google Play Services reports SUCCESS, and any other
            // status shows an alert. Any exception is printed and swallowed, so the tap then does
            // nothing.
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(iMicrosite.getActivity());
            boolean isGoogleMaps = (resultCode == ConnectionResult.SUCCESS);
            if (isGoogleMaps) {
                Intent intent = new Intent(iMicrosite.getActivity(), ViewMapDetailActivity.class);
                // The whole restaurant is passed as a Gson JSON string under the "restaurant"
                // extra.
                intent.putExtra("restaurant", new Gson().toJson(iMicrosite.getRestaurant()));
                iMicrosite.getActivity().startActivity(intent);
            } else {
                iMicrosite.getActivity().showAlertOK(iMicrosite.getActivity().getString(R.string.GOOGLE_MAP_REQUIRED));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onClick_BtnRideUber(IMicrosite iMicrosite) {
        // Without a valid Uber access token, the login screen is started for result with request
        // code 1. When a stored token exists and is marked expired, its access token string is
        // passed along as "refresh_token".
        if (!UberManager.getInstance().accessTokenValid()) {
            Intent intent = new Intent(iMicrosite.getActivity(), LoginUberActivity.class);
            if (UberManager.getInstance().getAccessToken() != null) {
                if (UberManager.getInstance().getAccessToken().isExpires()) {
                    intent.putExtra("refresh_token", UberManager.getInstance().getAccessToken().getAccessToken());
                }
            }
            iMicrosite.getActivity().startActivityForResult(intent, 1);
        } else {
            // Tracking
            rideUberClickedTracking();

            Intent intent = new Intent(iMicrosite.getActivity(), RequestRideUberActivity.class);
            // The ride screen gets the restaurant as JSON, its coordinates as the destination
            // LatLng, and its address.
            LatLng latLng = new LatLng(iMicrosite.getRestaurant().getLatitude(), iMicrosite.getRestaurant().getLongitude());
            intent.putExtra(Constants.EXTRA_RES, new Gson().toJson(iMicrosite.getRestaurant()));
            intent.putExtra("latlng_destination", latLng);
            intent.putExtra("resAddress", iMicrosite.getRestaurant().getAddress());
            iMicrosite.getActivity().startActivity(intent);
        }
    }

    private void rideUberClickedTracking() {
        String event = "Uber_Ride_To_Place";
        String foodyUser;
        if (UserManager.getInstance().getLoginUser() == null) {
            foodyUser = "";
        } else {
            if (!TextUtils.isEmpty(UserManager.getInstance().getLoginUser().getEmail())) {
                foodyUser = UserManager.getInstance().getLoginUser().getEmail();
            } else {
                foodyUser = UserManager.getInstance().getLoginUser().getId();
            }
        }

        // The label is the restaurant id, then "_" and the Uber account email when account info
        // exists, then "_" and the user's email, or the user's id when there is no email. For
        // restaurant 123, an Uber account, and a user with only id 77, it reads 123_<uber
        // email>_77.
        String label = iMicrosite.getResId() + (UberManager.getInstance().getAccountInfo() == null ? "" : ("_" + UberManager.getInstance().getAccountInfo().getEmail())) +
                (TextUtils.isEmpty(foodyUser) ? "" : "_" + foodyUser);
        CustomApplication.getInstance().sendEventGoogleAnalytics(event, "Click", label, TrackingConstants.getMicrositeScreenName());
    }
}
