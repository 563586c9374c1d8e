/*
 * Reads the campaign id, an optional city id and a from/to pair from the launching intent, looks
 * the campaign up for that city and shows an alert that closes the screen when it is not found
 * there. createViewPresenter builds a CampaignUserProfilePresenter for the same campaign id and
 * range, and adds a top header to it. In that header the cancel button finishes the activity, the
 * background takes the campaign logo colour when there is one, and the title shows the logged-in
 * user's display name. The header reads the campaign field set in setUpData, and keeps its default
 * background when that field is null.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.utils.FUtils;

public class CampaignUserProfileActivity extends BaseActivity<CampaignUserProfilePresenter> {
    private String campaignId;
    private Campaign campaign;
    /**
     * from and to are not parsed here; they go unchanged to the presenter, which passes them to
     * the unlocked-places list.
     */
    private String from;
    private String to;
    @Override
    protected String getScreenName() {
        return "Campaign User Profile Screen";
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        String cityId = getIntent().getStringExtra("extra_campaign_city_id");
        campaignId = getIntent().getStringExtra("extra_campaign_id");
        from = getIntent().getStringExtra("extra_campaign_from");
        to = getIntent().getStringExtra("extra_campaign_to");

        // A missing or empty city id, or one GlobalData cannot resolve, falls back to the current
        // city. getCurrentCity must then return a city, because its id is read without a null
        // check.
        City currentCity = null;
        if (!TextUtils.isEmpty(cityId)) {
            currentCity = GlobalData.getInstance().getCityById(cityId);
        }
        if (currentCity == null) {
            currentCity = GlobalData.getInstance().getCurrentCity();
        }
        campaign = CampaignUtils.findCampaignInMeta(campaignId, currentCity.getId());
        // If the campaign is absent from that city's metadata, the alert message gets the city
        // name formatted in, and its close action finishes the activity. setUpData still returns
        // normally, leaving campaign null.
        if (campaign == null) {
            String message = String.format(FUtils.getString(R.string.txt_campaign_not_exist_at_city), currentCity.getName());
            AlertDialogUtils.showAlert(this, FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE), message,
                    FUtils.getString(R.string.L_ACTION_CLOSE), (dialog, which) -> finish(), false);
        }
    }

    @NonNull
    @Override
    public CampaignUserProfilePresenter createViewPresenter() {
        // Anonymous subclass that keeps the presenter's own sub-header, by calling super first,
        // and adds the user header on top of it.
        return new CampaignUserProfilePresenter(this, campaignId, from, to) {
            private View btnCancel;
            private TextView txtTitle, txtSubTitle;
            private TextView btnRight;

            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                addHeaderView(com.pellavio.base.R.layout.header_with_button_right_layout_1, (view) -> {
                    btnCancel = view.findViewById(R.id.btn_cancel);
                    txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                    txtSubTitle = (TextView) view.findViewById(R.id.txtSubTitle);

                    btnRight = (TextView) view.findViewById(R.id.btn_right);
                    // Only the cancel button is used in this header; the right-hand button stays
                    // hidden.
                    btnRight.setVisibility(View.GONE);

                    btnCancel.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(v -> getActivity().finish());

                    // The colour is applied only when the logo and a non-empty bgcolor exist.
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws on strings it
                    // cannot read.
                    if (campaign != null && campaign.getLogo() != null && !TextUtils.isEmpty(campaign.getLogo().getBgcolor())) {
                        view.setBackgroundColor(Color.parseColor(campaign.getLogo().getBgcolor()));
                    }
                    // The title is set only for a logged-in user; the subtitle view is found but
                    // left unchanged.
                    LoginUser user = UserManager.getInstance().getLoginUser();
                    if (user != null) {
                        txtTitle.setText(user.getDisplayName());
                    }
                });

            }
        };
    }

}
