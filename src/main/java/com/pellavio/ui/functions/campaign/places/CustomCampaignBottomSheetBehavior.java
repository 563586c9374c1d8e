/*
 * Makes a bottom sheet's drag handling depend on the campaign screen's current tab. Once a main
 * view is attached, touches are intercepted only while isPlaceTab returns true.
 */
package com.pellavio.ui.functions.campaign.places;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * BottomSheet behavior that only intercepts touches while the places tab is shown
 * @param <V>
 */
public class CustomCampaignBottomSheetBehavior<V extends View> extends BottomSheetBehavior {
    private ICampaignMainView campaignMainView;

    public CustomCampaignBottomSheetBehavior() {
    }

    public CustomCampaignBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // With no main view attached it acts as a plain BottomSheetBehavior; returning false
        // leaves the touch to the child views.
        if(campaignMainView != null && !campaignMainView.isPlaceTab()) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, (V) child, event);
    }

    public void setCampaignMainView(ICampaignMainView campaignMainView) {
        this.campaignMainView = campaignMainView;
    }
}
