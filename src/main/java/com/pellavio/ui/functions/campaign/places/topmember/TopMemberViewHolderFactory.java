/*
 * Creates the row holders for top-member lists: every view type becomes a
 * CampaignMemberViewHolder, wired to the listener given at construction and to this factory.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class TopMemberViewHolderFactory extends BaseRvViewHolderFactory {

    /**
     * One listener shared by every holder this factory creates.
     */
    private CampaignMemberViewHolder.OnCampaignMemberViewListener onCampaignMemberViewListener;

    public TopMemberViewHolderFactory(FragmentActivity activity, CampaignMemberViewHolder.OnCampaignMemberViewListener onCampaignMemberViewListener) {
        super(activity);
        this.onCampaignMemberViewListener = onCampaignMemberViewListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int type) {
        return CampaignMemberViewHolder.newInstance(viewGroup, onCampaignMemberViewListener, this);
    }
}
