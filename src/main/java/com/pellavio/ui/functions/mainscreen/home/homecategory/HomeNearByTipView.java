/*
 * Shows a dismissible tip: a frame that inflates home_near_by_tip_layout, displays an
 * HTML-formatted description, and caps both the text and its container at maxWidth, which defaults
 * to half the screen width. The close button forwards taps to an optional
 * OnHomeNearByTipViewClickedListener, and setMaxWidth reapplies the cap to the views already
 * inflated.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

public class HomeNearByTipView extends FrameLayout {
    private TextView tvCampaignRule;
    private ImageView btnClose;
    private CharSequence desc;
    private RelativeLayout llMainTipView;
    private OnHomeNearByTipViewClickedListener viewClickedListener;
    /**
     * Read from the screen width once, when the view is constructed.
     */
    private int maxWidth = FUtils.getScreenWidth() / 2;

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once per view.
     */
    public HomeNearByTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HomeNearByTipView(Context context) {
        this(context, null);
    }

    public HomeNearByTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_near_by_tip_layout, this, true);
        llMainTipView = (RelativeLayout) view.findViewById(R.id.mainTipView);
        tvCampaignRule = (TextView) view.findViewById(android.R.id.text1);
        btnClose = (ImageView) view.findViewById(com.pellavio.login.R.id.btn_close);
        // The listener is read at click time, so it can be set after construction; taps are
        // dropped while it is null.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewClickedListener != null) {
                    viewClickedListener.onBtnCloseClicked();
                }
            }
        });
        tvCampaignRule.setMaxWidth(maxWidth);
        // The container gets the same width as the text cap so the tip box and its text stay
        // aligned.
        llMainTipView.getLayoutParams().width = maxWidth;
        if (!TextUtils.isEmpty(desc)) {
            setTextDesc(Html.fromHtml((String) desc));
        }

    }

    public void setTextDesc(CharSequence desc) {
        // The value is stored even before the text view exists, and is parsed as HTML on every
        // call.
        this.desc = desc;
        if (tvCampaignRule != null) {
            tvCampaignRule.setText(Html.fromHtml((String) desc));
        }
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        if (tvCampaignRule != null) {
            tvCampaignRule.setMaxWidth(maxWidth);
            llMainTipView.getLayoutParams().width = maxWidth;
        }
    }

    public OnHomeNearByTipViewClickedListener getViewClickedListener() {
        return viewClickedListener;
    }

    public void setViewClickedListener(OnHomeNearByTipViewClickedListener viewClickedListener) {
        this.viewClickedListener = viewClickedListener;
    }

    /**
     * Implemented by the host to react when the close button is tapped.
     */
    public interface OnHomeNearByTipViewClickedListener {
        void onBtnCloseClicked();
    }
}
