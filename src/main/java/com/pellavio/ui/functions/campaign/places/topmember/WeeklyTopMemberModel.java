/*
 * Serializable holder for one week of top members: an id, a time range, a display name and a list
 * of member campaign models, all set or filled by callers through plain accessors.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;

import com.pellavio.common.model.TimeRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeeklyTopMemberModel implements Serializable {

    private String id;
    private TimeRange timeRange;
    private String weekName;
    /**
     * Final and created empty, so getMemberCampaignModels never returns null; callers add members
     * straight into the returned list.
     */
    @NonNull private final List<MemberCampaignModel> memberCampaignModels = new ArrayList<>();

    public String getWeekName() {
        return weekName;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    @NonNull
    public List<MemberCampaignModel> getMemberCampaignModels() {
        return memberCampaignModels;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
