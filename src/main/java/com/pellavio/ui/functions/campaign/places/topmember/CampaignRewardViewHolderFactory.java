/*
 * Creates reward-row view holders for the campaign reward list.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class CampaignRewardViewHolderFactory extends BaseRvViewHolderFactory {

    public CampaignRewardViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 maps to a holder; that holder inflates the reward item layout and keeps
        // this factory as its own.
        switch (viewType) {
            case 1: return new CampaignRewardViewHolder(parent, R.layout.campaign_reward_item_layout, this);
        }
        return null;
    }
}
