/*
 * Collects a list of campaigns from path-keyed parse callbacks. Each Campaign start element
 * creates a new current campaign, attributes set its id and code, and the end of its Name sets the
 * name. The end of the Campaign element appends it to the list in document order.
 */
package com.pellavio.ui.functions.campaign;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Campaign;

import java.util.ArrayList;
import java.util.List;

public class ListCampaignInfoResponse extends CloudResponse {

    private Campaign campaign;
    /**
     * Starts empty, so a response with no Campaign elements leaves an empty list rather than null.
     */
    private List<Campaign> campaigns = new ArrayList<>();

    @Override
    public void onStartElement(String path, String attributeName) {
        super.onStartElement(path, attributeName);
        if ("/response/Campaigns/Campaign".equalsIgnoreCase(path)) {
            campaign = new Campaign();
        }
    }

    @Override
    public void onAttribute(String path, String attributeName, String attributeValue) {
        super.onAttribute(path, attributeName, attributeValue);
        if ("/response/Campaigns/Campaign/@id".equalsIgnoreCase(path)) {
            campaign.setId(attributeValue);
        } else if ("/response/Campaigns/Campaign/@code".equalsIgnoreCase(path)) {
            campaign.setCode(attributeValue);
        }
    }

    @Override
    public void onEndElement(String path, String attributeName, String attributeValue) {
        super.onEndElement(path, attributeName, attributeValue);
        if ("/response/Campaigns/Campaign/Name".equalsIgnoreCase(path)) {
            campaign.setName(attributeValue);
        } else if ("/response/Campaigns/Campaign/Unlock".equalsIgnoreCase(path)) {
            // The presence of an Unlock element sets the flag; its text is ignored.
            campaign.setUnlock(true);
        } else if ("/response/Campaigns/Campaign".equalsIgnoreCase(path)) {
            campaigns.add(campaign);
        }
    }
}
