/*
 * Reuses VendorListCampaignResponse parsing with places read under /response/Unlock/res. When a
 * place element ends it is marked unlocked, and its Date child's text is stored on it.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.ui.functions.campaign.places.vendor.VendorListCampaignResponse;

public class ListResCampaignUserUnlockedResponse extends VendorListCampaignResponse {

    @Override
    protected String getPrefixPath() {
        return "/response/Unlock/res";
    }

    @Override
    public void onEndElement(String path, String name, String resultValue) {
        // Both checks run before super.onEndElement, so the unlocked flag and date are already set
        // on the current vendorPlace when the parent handles the same end event.
        if (mapPath(getPrefixPath(), path)) {
            vendorPlace.setUnlocked(true);
        } else if (mapKey("/Date", path)) {
            vendorPlace.setDate(resultValue);
        }
        super.onEndElement(path, name, resultValue);
    }
}
