/*
 * Wraps a MemberCampaignModel for a recycler list by storing it in the inherited data field.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public class MemberCampaignViewModel extends BaseRvViewModel<MemberCampaignModel> {
    public MemberCampaignViewModel(MemberCampaignModel data) {
        this.data = data;
    }
}
