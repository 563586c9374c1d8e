package com.pellavio.ui.functions.campaign.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

/**
 * The campaign tip shown over a post screen: the tip text, a button that opens the campaign rule
 * and a close button, in the campaign's colour.
 */
public class CampaignTipView extends LinearLayout {

    private TextView tvDesc;
    private TextView btnViewCampaignRule;
    private TextView btnClose;
    private OnCampaignTipViewClickedListener viewClickedListener;

    public CampaignTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = FUtils.convertDipToPixels(8);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        tvDesc = new TextView(context);
        tvDesc.setTextColor(Color.DKGRAY);
        addView(tvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout llButtons = new LinearLayout(context);
        llButtons.setOrientation(HORIZONTAL);
        llButtons.setGravity(Gravity.END);
        btnViewCampaignRule = new TextView(context);
        btnViewCampaignRule.setText(R.string.txt_campaign_rule);
        btnViewCampaignRule.setPadding(padding, padding, padding, padding);
        btnClose = new TextView(context);
        btnClose.setText(R.string.L_ACTION_CLOSE);
        btnClose.setPadding(padding, padding, padding, padding);
        llButtons.addView(btnViewCampaignRule);
        llButtons.addView(btnClose);
        addView(llButtons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btnViewCampaignRule.setOnClickListener(v -> {
            if (viewClickedListener != null) {
                viewClickedListener.onBtnViewCampaignRuleClicked();
            }
        });
        btnClose.setOnClickListener(v -> {
            if (viewClickedListener != null) {
                viewClickedListener.onBtnCloseClicked();
            }
        });
    }

    public void setTextDesc(String textDesc) {
        tvDesc.setText(textDesc);
    }

    public void setShowBtnViewCampaignRule(boolean show) {
        btnViewCampaignRule.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setMaxWidth(int maxWidth) {
        tvDesc.setMaxWidth(maxWidth);
    }

    /**
     * The buttons take the campaign colour.
     */
    public void setColorPrimary(Context context, int color) {
        btnViewCampaignRule.setTextColor(color);
        btnClose.setTextColor(color);
    }

    public void setViewClickedListener(OnCampaignTipViewClickedListener viewClickedListener) {
        this.viewClickedListener = viewClickedListener;
    }

    public interface OnCampaignTipViewClickedListener {

        void onBtnViewCampaignRuleClicked();

        void onBtnCloseClicked();
    }
}
