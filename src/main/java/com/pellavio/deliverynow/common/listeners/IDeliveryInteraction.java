/*
 * Callbacks for one feature question and for opening screens from a given Activity; browsing has
 * an overload that also takes a DnCategory.
 */
package com.pellavio.deliverynow.common.listeners;

import android.app.Activity;

import com.pellavio.common.model.DnCategory;

public interface IDeliveryInteraction {
    boolean useDeliveryCategories();

    void openOnDemandSearchForPlaceSupportDelivery(Activity activity);

    void openNotifySetting(Activity activity);

    void openMicrosite(Activity activity, String userId);

    void openListSubCategory(Activity activity);

    void openDeal(Activity activity);

    void browsePlacesShipByDeliveryNow(Activity activity, DnCategory dnCategory);

    void openBrowsePlace(Activity activity);

    void openBrowsePlace(Activity activity, DnCategory dnCategory);
}
