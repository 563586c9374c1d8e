/*
 * Implements the delivery module's callbacks by opening this app's screens: microsites, delivery
 * browsing with or without a category, delivery-only place search, deals, subcategories and
 * notification settings. Most calls delegate to FoodyAction; the deal and subcategory screens are
 * started directly.
 */
package com.pellavio.vn.activity;

import android.app.Activity;
import android.content.Intent;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.common.listeners.IDeliveryInteraction;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.deliverynow.deal.FoodyDealOrderActivity;
import com.pellavio.ui.functions.deliverynow.subcategory.FoodyListSubCategoryActivity;
import com.pellavio.ui.functions.notification.NotificationSettingActivity;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;

public class DeliveryInteraction implements IDeliveryInteraction {

    @Override
    public void openMicrosite(Activity activity, String resId) {
        // Errors while opening the microsite are printed and not passed on to the caller.
        try {
            FoodyAction.openMicrosite(resId, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void openBrowsePlace(Activity activity) {
        // A null category opens delivery browsing without a sort type.
        FoodyAction.openBrowseDelivery(activity, null);
    }

    @Override
    public void openBrowsePlace(Activity activity, DnCategory sortType) {
        FoodyAction.openBrowseDelivery(activity, sortType);
    }

    @Override
    public void browsePlacesShipByDeliveryNow(Activity activity, DnCategory dnCategory) {
        FoodyAction.browsePlacesShipByDeliveryNow(activity, dnCategory);
    }

    @Override
    public void openOnDemandSearchForPlaceSupportDelivery(Activity activity) {
        // The search starts with a filter that keeps only places offering delivery.
        SearchFilterPlaceModel filter = new SearchFilterPlaceModel();
        filter.hasDelivery = true;
        FoodyAction.openOnDemandSearchForPlace(activity, filter);
    }

    @Override
    public boolean useDeliveryCategories() {
        return false;
    }

    @Override
    public void openDeal(Activity activity){
        FoodyDealOrderActivity.startActivity(activity);
    }

    @Override
    public void openListSubCategory(Activity activity){
        FoodyListSubCategoryActivity.startActivity(activity);
    }

    @Override
    public void openNotifySetting(Activity activity) {
        // Started for a result with request code 173, so the reply reaches the calling activity's
        // onActivityResult under that code.
        Intent intent  = new Intent(activity,NotificationSettingActivity.class);
        activity.startActivityForResult(intent,173);
    }
}
