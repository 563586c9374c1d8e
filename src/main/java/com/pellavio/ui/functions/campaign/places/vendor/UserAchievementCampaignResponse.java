/*
 * Reads an achievement response under the /response prefix and keeps the Unlocks totalCount
 * attribute, as raw text, in totalUserCheckedIn.
 */
package com.pellavio.ui.functions.campaign.places.vendor;

import com.pellavio.cloudservice.BaseResponse;

public class UserAchievementCampaignResponse extends BaseResponse {
    private String totalUserCheckedIn;

    public String getTotalUserCheckedIn() {
        return totalUserCheckedIn;
    }

    public void setTotalUserCheckedIn(String totalUserCheckedIn) {
        this.totalUserCheckedIn = totalUserCheckedIn;
    }

    @Override
    protected String getPrefixPath() {
        return "/response";
    }

    @Override
    public void onAttribute(String path, String attribute, String value) {
        super.onAttribute(path, attribute, value);
        // Stored unparsed, after the base class has seen the attribute.
        if (mapKey("/Unlocks/@totalCount", path)) {
            this.totalUserCheckedIn = value;
        }
    }

    @Override
    public void onEndElement(String path, String localName, String text) {
        // The Unlocks end element is withheld from the base handler; all other end elements pass
        // through.
        if(!mapKey("/Unlocks",path)){
            super.onEndElement(path, localName, text);
        }
    }
}
