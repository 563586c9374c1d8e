/*
 * Builds a header bar with a back button and two tabs, choosing one of two layouts based on a
 * server setting. Clicking the first tab reports page 0, clicking the second reports page 1, and
 * back is forwarded to its own listener. updatePosition restyles the two tabs for the given page.
 * equalizeTabsWidth pads the shorter tab title with spaces once, at construction. Both listeners
 * must be set before the user can click, because onClick calls them without a null check.
 */
package com.pellavio.ui.functions.video.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FoodySettings;

public class VideoHomeBar extends LinearLayout implements View.OnClickListener {
    private LinearLayout llBack;
    private TextView tvFeaturedVideo, tvNewVideo;
    private OnPageChange onPageChange;
    private OnBackClick onBackClick;

    public void setOnPageChange(OnPageChange onPageChange) {
        this.onPageChange = onPageChange;
    }

    public void setOnBackClick(OnBackClick onBackClick) {
        this.onBackClick = onBackClick;
    }

    public VideoHomeBar(Context context) {
        super(context);
        View videoHomeBar;
        if(FoodySettings.getInstance().isIndoServer()) {
            videoHomeBar  = inflate(getContext(), R.layout.tab_video_bar_layout_indo, this);
        }else {
            videoHomeBar  = inflate(getContext(), R.layout.tab_video_bar_layout, this);
        }

        tvFeaturedVideo = (TextView) videoHomeBar.findViewById(R.id.tvFeaturedVideo);
        tvNewVideo = (TextView) videoHomeBar.findViewById(R.id.tvNewVideo);

        // This call must come after both TextViews are found. It pads the titles as loaded from
        // the layout.
        equalizeTabsWidth();

        // The back button's id belongs to the base module's R class, not this app's.
        llBack = (LinearLayout) videoHomeBar.findViewById(com.pellavio.base.R.id.llBack);
        tvFeaturedVideo.setOnClickListener(this);
        tvNewVideo.setOnClickListener(this);

        llBack.setOnClickListener(this);
    }

    public void updatePosition(int currentPageIndex) {
        // Page 0 gives tvNewVideo the left-rounded background and white text. The other page gives
        // tvFeaturedVideo the right-rounded one.
        if (currentPageIndex == 0) {
            tvNewVideo.setBackgroundResource(R.drawable.dialog_round_corner_left_boder_bg_2);
            tvNewVideo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            tvFeaturedVideo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
            // Colour 0 is fully transparent ARGB, which clears the highlight from the other tab.
            tvFeaturedVideo.setBackgroundColor(0);
        } else {
            tvFeaturedVideo.setBackgroundResource(R.drawable.dialog_round_corner_right_boder_bg_2);
            tvFeaturedVideo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.utils.R.color.white));
            tvNewVideo.setTextColor(ContextCompat.getColor(getContext(), com.pellavio.login.R.color.dark_grey));
            tvNewVideo.setBackgroundColor(0);
        }
    }

    /**
     * Pads the shorter tab title with spaces on both sides so the two tabs get about the same width.
     * Diff is positive: tvNewVideo is padded.
     * Diff is negative: tvFeaturedVideo is padded.
     */
    private void equalizeTabsWidth() {
        String spacer = " ";
        // diff is a difference in character count, not in measured pixel width.
        int diff = tvFeaturedVideo.getText().length() - tvNewVideo.getText().length();

        if (diff > 0) {
            // For example, titles of 10 and 5 characters give diff 5, so the loop runs 3 times.
            // That makes the spacer 4 spaces, and tvNewVideo becomes 4+5+4 = 13 characters.
            for (int i = 1; i <= (diff + 1) / 2; i++) {
                spacer = spacer + " ";
            }
            tvNewVideo.setText(spacer + tvNewVideo.getText() + spacer);
        } else if (diff < 0) {

            // diff = -5 gives ((-5+1)*-1)/2 = 2 added spaces, a 3-space spacer. diff = -1 adds
            // none, leaving the single starting space on each side.
            for (int i = 1; i <= ((diff + 1) * -1) / 2; i++) {
                spacer = spacer + " ";
            }
            tvFeaturedVideo.setText(spacer + tvFeaturedVideo.getText() + spacer);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.base.R.id.llBack:
                // A null onBackClick throws here, because setOnBackClick has to be called first.
                onBackClick.onBackClick();
                break;
            case R.id.tvFeaturedVideo:
                // The featured tab reports index 0 and the new tab index 1, so the listener must
                // map these to the same pages that updatePosition uses.
                onPageChange.onPageChange(0);
                break;
            case R.id.tvNewVideo:
                onPageChange.onPageChange(1);
                break;
        }
    }

    public interface OnPageChange {
        void onPageChange(int pageIndex);
    }

    public interface OnBackClick {
        void onBackClick();
    }
}
