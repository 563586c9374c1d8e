/*
 * Holds the unlock total from a cloud XML response, taken from the totalCount attribute of the
 * Unlocks element during attribute callbacks and read back through getUnlocks.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.cloudservice.CloudResponse;

public class UserUnlockCounterResponse extends CloudResponse {

    /**
     * Stays "0" if no matching attribute arrives; the value is kept as raw text, so whatever the
     * attribute holds is returned unchanged.
     */
    private String unlocks = "0";

    @Override
    public void onStartElement(String xPath, String tagName) {
        super.onStartElement(xPath, tagName);
        if ("/response".equalsIgnoreCase(xPath)) {

        }
    }

    @Override
    public void onAttribute(String xPath, String attr, String value) {
        super.onAttribute(xPath, attr, value);
        // The path match ignores case.
        if ("/response/Unlocks/@totalCount".equalsIgnoreCase(xPath)) {
            unlocks = value;
        }
    }

    @Override
    public void onEndElement(String xPath, String tagName, String value) {
        super.onEndElement(xPath, tagName, value);
    }

    public String getUnlocks() {
        return unlocks;
    }
}
