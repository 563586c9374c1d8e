package com.pellavio.ui.functions.campaign.places;

import com.pellavio.common.managers.cloudservice.response.GroupAdsBannerResponse;
import com.pellavio.ui.functions.campaign.places.vendor.VendorListCampaignResponse;
import com.pellavio.ui.functions.campaign.places.vendor.VendorPlace;

import java.util.ArrayList;

/**
 * The campaign landing screen as its tabs (vendor list, rules) and its bottom sheet see it.
 */
public interface ICampaignMainView {

    /**
     * Switches to the vendor (places) tab.
     */
    void openVendorList();

    /**
     * Whether the places tab is the one shown; the bottom sheet only drags there.
     */
    boolean isPlaceTab();

    /**
     * The current state of the bottom sheet (a BottomSheetBehavior STATE_ constant).
     */
    int getBottomSheetBehavior();

    void resetMapMinMaxUserUnlocked(int totalUser);

    void onBindVendorDataReceivedToMap(ArrayList<VendorPlace> desPlaces);

    void onFirstDataReceived(VendorListCampaignResponse response);

    void onBannerDataReceived(GroupAdsBannerResponse response);

    void updateTotalUserAchievementCampaign(String totalUser);
}
