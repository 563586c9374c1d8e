package com.pellavio.ui.functions.morescreen;

import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.Section;

/**
 * A menu section that opens a campaign; it keeps the campaign for its logo and colours.
 */
public class CampaignSection extends Section {

    private Campaign campaign;

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }
}
