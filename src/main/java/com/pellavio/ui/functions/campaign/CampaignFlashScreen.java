/*
 * Shows a full-screen landing image for one campaign and forwards the user on a tap. setUpData
 * reads the campaign id from the intent, and the presenter's initUI reads the city id and default
 * tab, then looks the campaign up in metadata. If the campaign is not found, an alert closes the
 * screen. Otherwise the logo's background colour and the promo photo are applied. A tap opens the
 * intro once, tracked by a marker file, and opens the detail screen after that, finishing this
 * activity either way.
 */
package com.pellavio.ui.functions.campaign;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.intro.CampaignIntroActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

import java.io.File;
import java.io.IOException;

public class CampaignFlashScreen extends BaseActivity {

    /**
     * Comes from the "extra_campaign_id" intent extra, and is null when that extra is absent.
     */
    private String campaignId;

    @Override
    protected void setUpData() {
        super.setUpData();
        this.campaignId = getIntent().getStringExtra("extra_campaign_id");
    }

    @Override
    protected void setUpEvent() {
        super.setUpEvent();
        // Any exception, for example from a missing current city, is swallowed so that analytics
        // never stops the landing from showing.
        try {
            CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Landing_Show", GlobalData.getInstance().getCurrentCity().getId(), getScreenName());
        } catch (Exception e) {

        }
    }

    @Override
    protected String getScreenName() {
        return "Campaign Flash Screen";
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(this) {
            @Override
            protected int layoutId() {
                return R.layout.campaign_flash_layout;
            }

            @Override
            protected void initUI(View view) {
                final ImageView imageView = (ImageView) findViewById(view, R.id.imgBg);
                String cityId = getIntent().getStringExtra("extra_campaign_city_id");
                // A null or empty cityId makes the lookup use the metadata's current city.
                Campaign campaign = CampaignUtils.findCampaignInMeta(campaignId, cityId);
                if (campaign == null) {
                    City currentCity = GlobalData.getInstance().getCurrentCity();
                    // The message names GlobalData's current city, not the city passed in the
                    // intent.
                    String message = String.format(FUtils.getString(R.string.txt_campaign_not_exist_at_city), currentCity.getName());
                    // Closing the alert finishes the activity, so no landing is shown for an
                    // unknown campaign.
                    AlertDialogUtils.showAlert(getActivity(), FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), message, FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> {
                        finish();
                    }, false);
                } else {
                    if (campaign != null && campaign.getLogo() != null &&
                            !TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                        // Color.parseColor throws IllegalArgumentException on a malformed colour
                        // string, and nothing here catches it.
                        setBackgroundColor(Color.parseColor(campaign.getLogo().getBgcolor()));
                    }
                    Photo photo = campaign.getPromoPhoto();
                    if (campaign.getPromoPhoto() != null) {
                        // Picks the image variant that best fits the screen width, so the image
                        // loads without cropping.
                        ImageResource imageResource = photo.getBestImageForSize(UtilFuntions.getScreenWidth());
                        String url = imageResource.getURL();
                        ImageLoader.getInstance().loadNoCrop(getContext(), imageView, url);
                    }
                    // Defaults to tab 0 when the extra is absent, and is passed on to both the
                    // intro and the detail screens.
                    int defaultTab = getIntent().getIntExtra("extra_campaign_default_tab", 0);
                    view.setOnClickListener(v -> {
                        // A file at INTRO plus the campaign id marks that this campaign's intro
                        // has been shown.
                        File fileIntro = new File(CampaignIntroActivity.INTRO + campaign.getId());
                        // The intro opens only when the marker is absent and the campaign has
                        // intro entries. The marker is created first, so the next tap goes to the
                        // detail screen. If createNewFile fails, the intro will show again next
                        // time.
                        if (!fileIntro.exists() && !ValidUtil.isListEmpty(campaign.getIntro())) {
                            try {
                                fileIntro.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FoodyAction.openCampaignIntro(getActivity(), campaignId, cityId, defaultTab);
                            finish();
                        } else {
                            FoodyAction.openCampaignDetail(CampaignFlashScreen.this, campaignId, cityId, defaultTab);
                            try {
                                // The Landing_Click event is sent only on the path to the detail
                                // screen.
                                CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_" + campaignId, "Landing_Click", GlobalData.getInstance().getCurrentCity().getId(), getScreenName());
                            } catch (Exception e) {

                            }
                            finish();
                        }
                    });
                }
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {
            }
        };
    }
}
