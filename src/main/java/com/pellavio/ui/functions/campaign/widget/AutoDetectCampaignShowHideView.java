package com.pellavio.ui.functions.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pellavio.common.model.Campaign;
import com.pellavio.common.view.DetectShowHideView;

/**
 * Wraps a campaign row and reports when that campaign comes into or leaves the screen.
 */
public class AutoDetectCampaignShowHideView extends DetectShowHideView<Campaign> {

    public AutoDetectCampaignShowHideView(Context context) {
        super(context);
    }

    public AutoDetectCampaignShowHideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
