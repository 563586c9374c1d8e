/*
 * Pager presenter with two fixed pages, built in the constructor. Index 0 is the unlocked-places
 * list, which gets the campaign id and the from/to range. Index 1 is the reward list, which gets
 * only the campaign id. Swiping is off, so pages change only through the bottom menu in the
 * sub-header: tabReward maps to page 1 and tabPlaceChecked to page 0, and the screen opens on the
 * rewards page. switchPage also moves the bottom menu highlight.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.common.view.BottomMenuView;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.R;

public class CampaignUserProfilePresenter extends BaseHFPagerPresenter {
    private TextView tabReward;
    private TextView tabPlaceChecked;
    private BottomMenuView bottomMenu;

    /**
     * Created at field initialisation, so it exists before the constructor body sets its campaign
     * id.
     */
    private CampaignRewardFragment rewardFragment = new CampaignRewardFragment();

    private ListResCampaignUserUnlockedFragment resCampaignUserUnlockedFragment;

    public CampaignUserProfilePresenter(FragmentActivity activity, String campaignId, String from, String to) {
        super(activity);
        rewardFragment.setCampaignId(campaignId);

        resCampaignUserUnlockedFragment = new ListResCampaignUserUnlockedFragment();
        resCampaignUserUnlockedFragment.setCampaignId(campaignId);
        resCampaignUserUnlockedFragment.setFrom(from);
        resCampaignUserUnlockedFragment.setTo(to);
    }

    @Override
    protected void initPageUI(View view) {
        super.initPageUI(view);
        setBackgroundColor(FUtils.getColor(R.color.white));
    }

    @NonNull
    @Override
    protected BaseFragment[] createFragmentArray() {
        // The array order fixes the page indexes that switchPage uses: 0 is the places list and 1
        // is the rewards list.
        return new BaseFragment[]{
                resCampaignUserUnlockedFragment, rewardFragment
        };
    }

    @Override
    protected boolean isViewPagerSwipeEnabled() {
        // With swiping disabled, the pager never changes page without switchPage, so the bottom
        // menu highlight and the visible page cannot drift apart.
        return false;
    }

    @Override
    protected void addHeaderFooter() {
        addSubHeaderView(com.pellavio.id.activity.R.layout.campaign_header_user_profile_layout, (view) -> {
            bottomMenu = (BottomMenuView) view.findViewById(com.pellavio.id.activity.R.id.bottom_menu);
            tabReward = (TextView) view.findViewById(com.pellavio.id.activity.R.id.tabReward);
            tabPlaceChecked = (TextView)view.findViewById(com.pellavio.id.activity.R.id.tabPlaceChecked);
            // Clicks are dispatched by view id; ids other than the two tabs are ignored.
            bottomMenu.setListeners(v -> {
                if (v.getId() == com.pellavio.id.activity.R.id.tabReward) {
                    switchPage(1);
                } else if (v.getId() == com.pellavio.id.activity.R.id.tabPlaceChecked) {
                    switchPage(0);
                }
            });
            // Opens on the rewards page once the sub-header views are bound.
            switchPage(1);
        });
    }

    /**
     * bottomMenu is assigned only in the sub-header callback and is used here without a check, so
     * this method must not run before that callback.
     */
    @Override
    public void switchPage(int index) {
        super.switchPage(index);
        bottomMenu.setCurrentPosition(index);
    }


}
