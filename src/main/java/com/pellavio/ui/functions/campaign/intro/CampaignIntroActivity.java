/*
 * Shows a campaign's intro as four swipeable image pages, then opens the campaign detail screen.
 * setUpData reads the city and campaign ids from the intent and looks the campaign up in metadata.
 * If the campaign is missing or has no intro photos, an alert closes the activity. The anonymous
 * view presenter wires up the pager, four radio indicators and a skip button. introStep is shared
 * state: page changes set it, and taps on an intro image increment it. When a tap takes it to 4,
 * the detail screen opens.
 */
package com.pellavio.ui.functions.campaign.intro;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.model.City;
import com.pellavio.configs.AppConfigs;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.campaign.CampaignUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.CustomApplication;

public class CampaignIntroActivity extends BaseActivity {
    public static final String INTRO =  AppConfigs.FOODY_METADATA_DIR +"campaign_intro_";
    private ViewPager introViewPager;
    /**
     * Index of the page being shown, from 0 to 3. It reaches 4 only for the moment before the
     * detail screen opens.
     */
    private int introStep = 0;
    private ViewPageAdapter introPageAdapter;
    private RadioButton radio0, radio1, radio2, radio3;
    private View buttonSkipIntro;
    private City currentCity;
    private String campaignId;
    private Campaign campaign;

    @Override
    protected String getScreenName() {
        return "CampaignIntroScreen";
    }

    @Override
    protected void setUpData() {
        String cityId = getIntent().getStringExtra("extra_campaign_city_id");
        campaignId = getIntent().getStringExtra("extra_campaign_id");
        if(!TextUtils.isEmpty(cityId)) {
            currentCity = GlobalData.getInstance().getCityById(cityId);
        }
        // An unknown or missing city id falls back to the current city. currentCity must be
        // non-null from here on, since its id and name are read below and in openCampaignDetail.
        if(currentCity == null) {
            currentCity = GlobalData.getInstance().getCurrentCity();
        }
        campaign = CampaignUtils.findCampaignInMeta(campaignId, currentCity.getId());
        // The alert's close button finishes the activity. This covers both a campaign not found
        // for this city and a campaign with an empty intro list.
        if(campaign == null || ValidUtil.isListEmpty(campaign.getIntro())){
            String titleStr = String.format(FUtils.getString(R.string.txt_campaign_not_exist_at_city), currentCity.getName());

            AlertDialogUtils.showAlert(this,
                    FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),
                    titleStr,
                    FUtils.getString(R.string.L_ACTION_CLOSE),
                    (dialogInterface, i) -> finish(),
                    false);
        }
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(this) {
            @Override
            protected int layoutId() {
                return R.layout.campaign_intro_layout;
            }

            @Override
            protected void initUI(View rootView) {
                introViewPager = (ViewPager) rootView.findViewById(com.pellavio.login.R.id.viewpager);
                radio0 = (RadioButton) rootView.findViewById(R.id.radio0);
                radio1 = (RadioButton) rootView.findViewById(R.id.radio1);
                radio2 = (RadioButton) rootView.findViewById(R.id.radio2);
                radio3 = (RadioButton) rootView.findViewById(R.id.radio3);
                buttonSkipIntro = rootView.findViewById(R.id.buttonSkipIntro);

                buttonSkipIntro.setOnClickListener(v -> openCampaignDetail());

                introPageAdapter = new ViewPageAdapter(getSupportFragmentManager());
                introViewPager.setAdapter(introPageAdapter);
                // With a limit of 4 and only four pages, every page stays attached once created
                // instead of being rebuilt while swiping.
                introViewPager.setOffscreenPageLimit(4);

                introViewPager
                        .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                // Positions 0 to 3 map one-to-one onto the four radio buttons.
                                if (position == 0)
                                    radio0.setChecked(true);
                                else if (position == 1)
                                    radio1.setChecked(true);
                                else if (position == 2)
                                    radio2.setChecked(true);
                                else if (position == 3) {
                                    radio3.setChecked(true);
                                    try{
                                        // An analytics event is sent when the last page is
                                        // reached. Any exception, such as from a missing current
                                        // city, is swallowed so paging carries on.
                                        CustomApplication.getInstance().sendEventGoogleAnalytics("Campaign_"+campaignId,
                                                "Intro_Click",
                                                GlobalData.getInstance().getCurrentCity().getId(),
                                                getScreenName());
                                    }catch (Exception ex){

                                    }
                                }

                                    // Keeping introStep in step with swipes means a tap continues
                                    // from the page shown. For example, after swiping to page 2, a
                                    // tap makes it 3 and moves to page 3; a tap there makes it 4
                                    // and opens detail.
                                    introStep = position;

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }

    private void openCampaignDetail() {
        // The tab defaults to 0 when the intent carries no "extra_campaign_default_tab". The intro
        // finishes after launching detail, so it is not returned to.
        int defaultTab = getIntent().getIntExtra("extra_campaign_default_tab", 0);
        FoodyAction.openCampaignDetail(CampaignIntroActivity.this, campaignId, currentCity.getId(), defaultTab);
        finish();
    }

    class ViewPageAdapter extends FragmentStatePagerAdapter {

        public ViewPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            CampaignIntroFragment introFragment = new CampaignIntroFragment();

            // A page gets a photo and tap listener only when the campaign has a photo at that
            // position. Otherwise the fragment is blank and taps on it do nothing.
            if(campaign != null && campaign.getIntro() != null && campaign.getIntro().size() > position){
                introFragment.setPhoto(campaign.getIntro().get(position));
                introFragment.setListener(v -> {
                    introStep++;
                    if (introStep == 4) {
                        openCampaignDetail();
                    } else {
                        introViewPager.setCurrentItem(introStep);
                    }
                });
            }

            return introFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the fragment manager restores when the activity is recreated was not
            // built by getItem here, so it still has the old activity's listener, or no photo and
            // no listener: it takes those of a page built now, and a view it already has is redrawn.
            CampaignIntroFragment introFragment = (CampaignIntroFragment) super.instantiateItem(container, position);
            // getItem makes a fresh fragment here only to borrow its photo and listener, which are
            // bound to the current activity.
            CampaignIntroFragment builtNow = (CampaignIntroFragment) getItem(position);
            introFragment.setPhoto(builtNow.getPhoto());
            introFragment.setListener(builtNow.getListener());
            // If the view is not created yet, there is nothing to redraw here.
            if (introFragment.getViewPresenter() != null) {
                introFragment.getViewPresenter().reInitUI();
            }
            return introFragment;
        }

        @Override
        public int getCount() {
            // The count is fixed at 4, matching the four radios and the introStep == 4 check,
            // whatever the size of the intro list.
            return 4;
        }
    }

}
