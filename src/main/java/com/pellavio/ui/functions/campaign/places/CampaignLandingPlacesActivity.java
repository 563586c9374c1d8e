/*
 * Runs a campaign's landing screen. The activity works out the campaign, its city and its share
 * link from intent extras and global metadata. An inner presenter builds the header and hands the
 * body and lifecycle calls to a CampaignLandingPlacesScreenPresenter. Fields such as currentCity,
 * campaign and campaignUrl live on the activity and are read and written by the presenter, so a
 * city picked in the header dialog is the one later used to open the profile screen. Header
 * buttons are shown or hidden per tab, both when the header is first built and whenever the body
 * reports a tab click.
 */
package com.pellavio.ui.functions.campaign.places;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.SecondaryMetadata;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.sharemanager.ShareChooserUtil;
import com.pellavio.sharemanager.ShareInfo;
import com.pellavio.sharemanager.ShareType;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.ui.functions.campaign.GetCampaignCitiesTask;
import com.pellavio.ui.functions.choosecity.ChooseCityOriginDiaglog;
import com.pellavio.utils.FUtils;
import com.pellavio.vn.activity.CustomApplication;

import java.util.ArrayList;
import java.util.List;

public class CampaignLandingPlacesActivity extends BaseActivity<CampaignLandingPlacesActivity.LandingPlacesScreenPresenter> {
    /**
     * Header presenter for the screen. It owns the header views and hands body content, map
     * opening, city changes, init, destroy and activity results to mainViewPresenter.
     */
    public class LandingPlacesScreenPresenter extends BaseHFCommonPresenter<CampaignLandingPlacesScreenPresenter> {
        private AppCompatImageView btnBack;
        private TextView txtTitle;
        private LinearLayout llCity;
        private TextView tvCity;
        private ImageView icCampaignShare;
        private ImageView icCampaignViewMap;
        private ImageView icCampaignUserProfile;
        /**
         * Passed to the body presenter as its starting tab, while header visibility comes from the
         * intent extra that addHeaderFooter reads again.
         */
        private int defaultTab = 0;
        private String campaignId;

        public LandingPlacesScreenPresenter(@NonNull FragmentActivity activity, String campaignId, int defaultTab) {
            super(activity);
            this.campaignId = campaignId;
            this.defaultTab = defaultTab;
        }

        @Override
        protected CampaignLandingPlacesScreenPresenter createMainViewPresenter() {
            // The anonymous subclass sends tab clicks back to showHideMenu so the header buttons
            // follow the selected tab; campaign and currentCity are passed as they stand when the
            // body presenter is created.
            return new CampaignLandingPlacesScreenPresenter(getActivity(), campaignId, defaultTab, campaign, currentCity) {
                @Override
                protected void onTabClicked(int currentTab) {
                    LandingPlacesScreenPresenter.this.showHideMenu(currentTab);
                }
            };
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
            // The header views are bound only inside this callback, which is why showHideMenu
            // null-checks each of them.
            addHeaderView(R.layout.header_landing_place_campaign_layout, (view) -> {
                btnBack = (AppCompatImageView) view.findViewById(com.pellavio.payment.R.id.btn_back);
                txtTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.txtTitle);
                llCity = (LinearLayout) view.findViewById(R.id.llCity);
                tvCity = (TextView) view.findViewById(R.id.tvCity);
                icCampaignShare = (AppCompatImageView) view.findViewById(R.id.icCampaignShare);
                icCampaignViewMap = (AppCompatImageView) view.findViewById(R.id.icCampaignViewMap);
                icCampaignUserProfile = (AppCompatImageView) view.findViewById(R.id.icCampaignUserProfile);

                btnBack.setOnClickListener((v) -> {
                    getActivity().finish();
                });

                icCampaignShare.setOnClickListener((v) -> {
                    // Only the URL is filled in; campaignUrl comes from createViewPresenter, and
                    // showHideMenu only shows this button on tab 1 when the URL is non-empty.
                    ShareInfo shareInfo = new ShareInfo(null, null);
                    shareInfo.setUrl(campaignUrl);
                    ShareType[] shareTypes = new ShareType[]{ShareType.facebook, ShareType.copy, ShareType.facebook_msg,
                        ShareType.whatsapp, ShareType.sms, ShareType.email, ShareType.line, ShareType.zalo};
                    ShareChooserUtil.showFullCustomShareChooser(getActivity(), shareTypes, shareInfo);
                });

                icCampaignUserProfile.setOnClickListener((v) -> {
                    // The profile opens here only when checkLogin returns true; otherwise the
                    // request event carries the open_campaign_user_profile tag, which onFoodyEvent
                    // matches so it can open the profile if that event is later delivered.
                    boolean isLogin = FoodyAction.checkLogin(getActivity(),
                        new ActionLoginRequestEvent(ActionLoginRequired.open_campaign_user_profile.name()));
                    if (isLogin) {
                        // currentCity holds the latest city chosen in the picker, which may differ
                        // from the city given in the intent.
                        FoodyAction.openCampaignUserProfile(getActivity(), campaignId, currentCity.getId());
                    }
                });

                icCampaignViewMap.setOnClickListener((v) -> {
                    mainViewPresenter.viewMap();
                });

                if (campaign != null) {
                    txtTitle.setText(campaign.getName());
                }

                if (currentCity != null) {
                    tvCity.setText(currentCity.getName());
                }

                llCity.setOnClickListener((v) -> {
                    showChooseCityDialog(currentCity);
                });

                if (campaign != null && campaign.getLogo() != null) {
                    // The logo colour fills the whole header, but only when non-empty;
                    // Color.parseColor takes strings such as "#FF0000".
                    if (!TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                        view.setBackgroundColor(Color.parseColor(campaign.getLogo().getBgcolor()));
                    }

                    ImageLoader.getInstance().load(getContext(), (ImageView) view.findViewById(R.id.imgLogo),
                        campaign.getLogo(),
                        200
                    );
                }
            });

            // This local shadows the defaultTab field and reads the same extra with fallback 0, so
            // a missing extra shows the city picker and map button.
            int defaultTab = CampaignLandingPlacesActivity.this.getIntent().getIntExtra("extra_campaign_default_tab", 0);
            showHideMenu(defaultTab);
        }

        @Override
        public void initData() {
            mainViewPresenter.initData();
        }

        @Override
        public void destroy() {
            super.destroy();
            mainViewPresenter.destroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mainViewPresenter.onActivityResult(requestCode, resultCode, data);
        }

        private void showChooseCityDialog(City city) {
            // Returns while an earlier fetch is still running, so repeated taps on the city row
            // neither start parallel loads nor stack dialogs.
            if (FUtils.checkTaskRunning(getCampaignCitiesTask)) {
                return;
            }

            // Cities are fetched for this campaign on every tap, and the dialog is built only in
            // the post-execute callback, once the list has arrived.
            getCampaignCitiesTask = new GetCampaignCitiesTask(getActivity(), campaignId) {
                @Override
                protected void onPostExecuteOverride(ArrayList<City> cities) {
                    super.onPostExecuteOverride(cities);
                    // Any exception while building or showing the dialog is swallowed, so the tap
                    // then simply shows nothing.
                    try {
                        // The method's city argument is the preselected entry; the listener's own
                        // city parameter below shadows it.
                        chooseCityDialog = new ChooseCityOriginDiaglog(LandingPlacesScreenPresenter.this.getActivity(), city) {
                            @Override
                            public ArrayList<City> getCities() {
                                return cities;
                            }
                        };
                        chooseCityDialog.setOnItemRvClickedListener((view, position, city) -> {
                            // A picked entry with no id is ignored, leaving the label, currentCity
                            // and the body unchanged.
                            if (city == null || TextUtils.isEmpty(city.getId())) {
                                return;
                            }
                            tvCity.setText(city.getName());
                            // currentCity is an activity field, so later profile openings, both
                            // from the button and from onFoodyEvent, use the new city.
                            currentCity = city;

                            mainViewPresenter.onCityChanged(city);
                        });
                        chooseCityDialog.show();
                    } catch (Exception e) {
                    }
                }
            };
            getCampaignCitiesTask.executeTaskMultiMode();
        }

        // Tab 0 shows the city picker and map button, tab 1 the share button, other tabs the user profile button
        private void showHideMenu(int tabIndex) {
            if (tabIndex == 0) {
                if (llCity != null) {
                    llCity.setVisibility(View.VISIBLE);
                }

                if (icCampaignShare != null) {
                    icCampaignShare.setVisibility(View.GONE);
                }

                if (icCampaignUserProfile != null) {
                    icCampaignUserProfile.setVisibility(View.GONE);
                }

                if (icCampaignViewMap != null) {
                    icCampaignViewMap.setVisibility(View.VISIBLE);
                }
            } else {
                // Any non-zero tab first hides all four controls, then shows at most one of them
                // below.
                if (llCity != null) {
                    llCity.setVisibility(View.GONE);
                }

                if (icCampaignShare != null) {
                    icCampaignShare.setVisibility(View.GONE);
                }

                if (icCampaignUserProfile != null) {
                    icCampaignUserProfile.setVisibility(View.GONE);
                }

                if (icCampaignViewMap != null) {
                    icCampaignViewMap.setVisibility(View.GONE);
                }

                // Example: on tab 1 with an empty campaignUrl, all four header controls stay
                // hidden.
                if (tabIndex == 1) {
                    if (icCampaignShare != null && !TextUtils.isEmpty(campaignUrl)) {
                        icCampaignShare.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (icCampaignUserProfile != null) {
                        icCampaignUserProfile.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Kept so showChooseCityDialog can tell whether a city fetch is still running.
     */
    private GetCampaignCitiesTask getCampaignCitiesTask;
    private ChooseCityOriginDiaglog chooseCityDialog;
    /**
     * Set in setUpData and replaced from the city picker; if no city is found it stays null and no
     * campaign lookup is done.
     */
    private City currentCity;
    private Campaign campaign;
    private String campaignId;
    /**
     * Set by createViewPresenter; stays null when no matching campaign is listed under the
     * metadata's current city.
     */
    private String campaignUrl;

    @Override
    protected void setUpData() {
        super.setUpData();
        String cityId = getIntent().getStringExtra("extra_campaign_city_id");
        campaignId = getIntent().getStringExtra("extra_campaign_id");
        // A city id from the intent takes priority; if the id is empty or unknown, the user's
        // current city is used instead.
        if (!TextUtils.isEmpty(cityId)) {
            currentCity = GlobalData.getInstance().getCityById(cityId);
        }

        if (currentCity == null) {
            currentCity = GlobalData.getInstance().getCurrentCity();
        }

        if(currentCity != null){
            campaign = CampaignUtils.findCampaignInMeta(campaignId, currentCity.getId());
            // If the campaign is not offered in this city, an alert naming the city is shown, and
            // its close button finishes the activity.
            if(campaign == null){
                String message = String.format(FUtils.getString(R.string.txt_campaign_not_exist_at_city), currentCity.getName());
                AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), message, FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                   finish();
                }, false);
            }

            // The activity registers only when a city was found, while onDestroy unregisters in
            // every case.
            DefaultEventManager.getInstance().register(this);
        }
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        String campaignId = getIntent().getStringExtra("extra_campaign_id");
        try {
            // This uses the global current city rather than currentCity; any failure, such as a
            // null city making getId throw, is swallowed, so analytics never stops the screen from
            // opening.
            CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Campaign_Screen", GlobalData.getInstance().getCurrentCity().getId(), getScreenName());
        }catch (Exception ex){

        }
    }



    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Only login requests tagged open_campaign_user_profile act here; other login request
        // events are not passed to super, while every other event type is.
        if(ActionLoginRequestEvent.class.isInstance(event)){
            ActionLoginRequestEvent actionLoginRequestEvent = (ActionLoginRequestEvent) event;
            if(ActionLoginRequired.open_campaign_user_profile.name().equals(actionLoginRequestEvent.getWhat())){
                FoodyAction.openCampaignUserProfile(this, campaignId, currentCity.getId());
            }
        }else{
            super.onFoodyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    protected String getScreenName() {
        // Also sent as the screen label in the analytics event from setUpEvent.
        return "Landing Places Campaign";
    }

    @NonNull
    @Override
    public LandingPlacesScreenPresenter createViewPresenter() {
        // Same extra that addHeaderFooter reads again for header visibility; defaults to tab 0.
        int defaultTab = getIntent().getIntExtra("extra_campaign_default_tab", 0);

        // find the share url of the campaign in the current city
        SecondaryMetadata secondaryMetadata = GlobalData.getInstance().getSecondaryMetaData();
        // The lookup goes through the secondary metadata's current city, that city's entry by id,
        // then its campaigns, comparing ids without regard to case. If several campaigns match,
        // the last one's URL wins, and a null at any step leaves campaignUrl unset.
        if(secondaryMetadata != null) {
            City cityCurrent = secondaryMetadata.getCurrentCity();
            if (cityCurrent != null) {
                String idCity = cityCurrent.getId();
                City cityFound = secondaryMetadata.getCity(idCity);
                if (cityFound != null) {
                    List<Campaign> listCampaign = cityFound.getListCampaigns();
                    for (Campaign ca : listCampaign) {
                        // campaignId must already be set at this point, since it is called on
                        // directly for the comparison.
                        if(campaignId.equalsIgnoreCase(ca.getId())){
                            campaignUrl = ca.getUrl();
                        }
                    }
                }
            }
        }

        return new LandingPlacesScreenPresenter(this, campaignId, defaultTab);
    }
}
