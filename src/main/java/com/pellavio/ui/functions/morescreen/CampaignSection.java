package com.pellavio.ui.functions.morescreen;

import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Section;

/**
 * A menu section that opens a campaign; it keeps the campaign for its logo and colours.
 */
public class CampaignSection extends Section {

    private Campaign campaign;
    private String urlPhoto;

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    /**
     * The campaign's logo, shown as the section's icon.
     */
    public String getUrlPhoto() {
        return urlPhoto;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }
}
