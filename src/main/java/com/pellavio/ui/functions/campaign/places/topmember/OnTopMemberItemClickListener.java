/*
 * Callback for a tap on a member row, given its position and view model.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.base.BaseViewListener;

public interface OnTopMemberItemClickListener extends BaseViewListener {
    void onItemClick(int position, MemberCampaignViewModel item);
}
