/*
 * Base response holding two lists, members and weekly top members, which subclasses fill while
 * parsing. Both start empty and the getters return the fields themselves.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;

import com.pellavio.cloudservice.CloudResponse;

import java.util.ArrayList;
import java.util.List;

public class TopMemberCampaignResponse extends CloudResponse {
    @NonNull
    protected List<MemberCampaignModel> memberCampaignModels = new ArrayList<>();
    @NonNull
    protected List<WeeklyTopMemberModel> weeklyTopMemberModels = new ArrayList<>();

    /**
     * Returns the same list instance, not a copy, so a caller's changes show up in this response.
     */
    @NonNull
    public List<MemberCampaignModel> getMemberCampaignModels() {
        return memberCampaignModels;
    }

    @NonNull
    public List<WeeklyTopMemberModel> getWeeklyTopMemberModels() {
        return weeklyTopMemberModels;
    }


}
