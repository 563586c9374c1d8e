/*
 * Background task, shown with a loading state, that lists the cities whose metadata includes the
 * given campaign.
 */
package com.pellavio.ui.functions.campaign;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.common.model.City;

import java.util.ArrayList;

public class GetCampaignCitiesTask extends BaseLoadingAsyncTask<Void, Void, ArrayList<City>> {

    private String campaignId;

    public GetCampaignCitiesTask(Activity activity, String campaignId) {
        super(activity);
        this.campaignId = campaignId;
    }

    @Override
    protected ArrayList<City> doInBackgroundOverride(Void... voids) {
        // Reads in-memory metadata only; an empty list means no city matched.
        return CampaignUtils.getCampaignCities(campaignId);
    }
}
