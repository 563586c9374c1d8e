/*
 * Binds one reward row: the reward name, its date as formatted by
 * CalendarUtils.convertDateHHMMDDMMYYYY, and the status text tinted with the reward's own status
 * color.
 */
package com.pellavio.ui.functions.campaign.places.topmember;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.utils.CalendarUtils;
import com.pellavio.id.activity.R;

public class CampaignRewardViewHolder extends BaseRvViewHolder<CampaignRewardModel, BaseViewListener, CampaignRewardViewHolderFactory> {

    private TextView resName;
    private TextView txtRewardTime;
    private TextView txtStatus;

    public CampaignRewardViewHolder(ViewGroup parentView, @LayoutRes int resId, CampaignRewardViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }


    @Override
    protected void initView() {
        resName = (TextView) findViewById(R.id.resName);
        txtRewardTime = (TextView) findViewById(R.id.txtRewardTime);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
    }

    @Override
    protected void renderData(@NonNull CampaignRewardModel rewardModel, int pos) {
        resName.setText(rewardModel.getName());
        txtRewardTime.setText(CalendarUtils.convertDateHHMMDDMMYYYY(rewardModel.getDate(), true));
        txtStatus.setText(rewardModel.getStatus());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse.
        txtStatus.setTextColor(Color.parseColor(rewardModel.getStatusColor()));
    }
}
