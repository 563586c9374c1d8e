package com.pellavio.ui.functions.campaign.places.topmember;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

/**
 * A reward a member won in a campaign: its name, photo, date, and status with the colour
 * ("#rrggbb") the status is written in.
 */
public class CampaignRewardModel extends BaseRvViewModel<CampaignRewardModel> {
    private String id;
    private String name;
    private Photo photo;
    private String date;
    private String status;
    private String statusColor;

    public CampaignRewardModel() {
        // a reward row (view type 1 of CampaignRewardViewHolderFactory)
        setViewType(1);
        setData(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }
}
