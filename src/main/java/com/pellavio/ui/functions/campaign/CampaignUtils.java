/*
 * Static helpers that answer campaign questions from GlobalData's secondary metadata, plus the
 * flow that plays a lucky-draw campaign. The lookups find which cities of the current country list
 * a campaign, and resolve campaign ids to Campaign objects within one city. openCampaignPlay runs
 * a server task and chooses which dialog to show from the draw message and id it returns.
 */
package com.pellavio.ui.functions.campaign;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.pellavio.base.R;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.dialog.CustomWebviewAlertDialog;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.ui.functions.campaign.play.CampaignPlayResponse;
import com.pellavio.ui.functions.campaign.play.InputCampaignPlayerInfoDialog;
import com.pellavio.ui.functions.campaign.play.PlayCampaignTask;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class CampaignUtils {

    /**
     * Returns an empty list when there is no metadata, no current country or no cities. Each match
     * adds the city object that GlobalData resolves by id, not the metadata's own city object.
     */
    public static ArrayList<City> getCampaignCities(String campaignId) {
        ArrayList<City> cities = new ArrayList<>();
        SecondaryMetadata secondaryMetadata = GlobalData.getInstance().getSecondaryMetaData();
        if (secondaryMetadata != null) {
            final Country country = secondaryMetadata.getCurrentCountry();
            if (country != null && !ValidUtil.isListEmpty(country.getListCity())) {
                for (City city : country.getListCity()) {
                    if (hasCampaign(city.getListCampaigns(), campaignId)) {
                        cities.add(GlobalData.getInstance().getCityById(city.getId()));
                    }
                }
            }
        }
        return cities;
    }

    /**
     * Null or empty lists give false. Ids are compared ignoring case, whereas findCampaignInMeta
     * uses exact equals.
     */
    public static boolean hasCampaign(List<Campaign> campaigns, String campaignId) {
        if (!ValidUtil.isListEmpty(campaigns)) {
            for (Campaign campaign : campaigns) {
                if (campaign.getId().equalsIgnoreCase(campaignId)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first campaign whose id equals campaignId exactly, or null. Null is returned
     * when the metadata, the city or a match is missing.
     */
    public static Campaign findCampaignInMeta(String campaignId, String cityId) {
        Campaign cam = null;
        SecondaryMetadata secondaryMetadata = GlobalData.getInstance().getSecondaryMetaData();
        if (secondaryMetadata == null) {
            return null;
        }
        City cityCurrent = secondaryMetadata.getCurrentCity();
        // A non-empty cityId replaces the current city; an id the metadata does not know leaves
        // cityCurrent null, and the result is null.
        if (!TextUtils.isEmpty(cityId)) {
            cityCurrent = secondaryMetadata.getCity(cityId);
        }
        if (cityCurrent != null) {
            String idCity = cityCurrent.getId();
            // The city is looked up again by its id, so the campaign list always comes from
            // getCity.
            City city = secondaryMetadata.getCity(idCity);
            if (city != null) {
                for (Campaign campaign : city.getListCampaigns()) {
                    if (campaign != null && campaign.getId() != null) {
                        if (campaign.getId().equals(campaignId)) {
                            cam = campaign;
                            break;
                        }
                    }
                }
            }
        }

        return cam;
    }

    /**
     * Returns null for a null or empty id list; otherwise it returns a list that may be empty. Ids
     * with no match are skipped and order is kept, so ids [a, b, c] with b missing give [a, c].
     */
    public static List<Campaign> findCampaignInMeta(List<String> campaignIds, String cityId) {
        List<Campaign> campaigns = null;
        if (!ValidUtil.isListEmpty(campaignIds)) {
            campaigns = new ArrayList<>();
            for (String campaignId : campaignIds) {
                Campaign campaign = findCampaignInMeta(campaignId, cityId);
                if (campaign != null) {
                    campaigns.add(campaign);
                }
            }
        }
        return campaigns;
    }

    /**
     * Starts PlayCampaignTask and acts only on a valid response. A message with no draw id shows a
     * plain alert. A message with a draw id shows a webview alert that cannot be cancelled. An
     * empty message shows nothing.
     */
    public static void openCampaignPlay(final FragmentActivity activity, final CampaignLuckyDraw luckyDraw) {
        PlayCampaignTask playCampaignTask = new PlayCampaignTask(activity, luckyDraw, new OnAsyncTaskCallBack<CampaignPlayResponse>() {
            @Override
            public void onPostExecute(CampaignPlayResponse campaignPlayResponse) {
                final CampaignPlayResponse response = campaignPlayResponse;
                if (CloudUtils.isResponseValid(response)) {
                    if (!TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getMsg()) && TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getId())) {
                        AlertDialogUtils.showAlert(activity, FUtils.getString(R.string.TEXT_NOTICE),
                                response.getLuckyDraw().getMsg(), FUtils
                                        .getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE));
                    } else if (!TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getMsg()) && !TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getId())) {
                        CustomWebviewAlertDialog alertDialog = new CustomWebviewAlertDialog(activity, FUtils.getString(R.string.TEXT_NOTICE),
                                response.getLuckyDraw().getMsg(),
                                FUtils.getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE),
                                (dialog, which) -> {
                                    if (!TextUtils.isEmpty(response.getLuckyDraw().getId())) {
                                        // The player-info form opens only for a draw the user has
                                        // not subscribed to. Both of its outcomes simply dismiss
                                        // it.
                                        if (!campaignPlayResponse.getLuckyDraw().isSubscribed()) {
                                            InputCampaignPlayerInfoDialog inputCampaignPlayerInfoDialog = new InputCampaignPlayerInfoDialog(activity, luckyDraw.getCampaignId(),
                                                    "", new InputCampaignPlayerInfoDialog.OnSubmitCampaignPlayerInfoListener() {
                                                @Override
                                                public void onSuccess(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            inputCampaignPlayerInfoDialog.setCancelable(false);
                                            inputCampaignPlayerInfoDialog.show();
                                        }
                                    }
                                    // Dismisses the webview alert after the player-info dialog, if
                                    // any, has been shown.
                                    dialog.dismiss();
                                });
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
            }
        });
        playCampaignTask.executeTaskMultiMode();
    }
}
