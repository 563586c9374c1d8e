package com.pellavio.ui.functions.campaign.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;

/**
 * The face of one tab: a title, and a subtitle under it that is hidden until asked for. The
 * selected tab's title takes the screen's primary colour.
 */
public class CustomTabView extends LinearLayout {

    private static final int COLOR_NORMAL = Color.parseColor("#8A000000");

    private TextView txtTitle;
    private TextView txtSubTitle;

    public CustomTabView(Context context) {
        this(context, R.layout.simple_tab_item_layout);
    }

    public CustomTabView(Context context, @LayoutRes int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtSubTitle = (TextView) findViewById(R.id.txtSubTitle);
        showSubTitle(false);
    }

    public void setTitle(String title) {
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    public void setSubTitle(String subTitle) {
        if (txtSubTitle != null) {
            txtSubTitle.setText(subTitle);
        }
    }

    public void showSubTitle(boolean show) {
        if (txtSubTitle != null) {
            txtSubTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The selected tab shows its title in colorPrimary (a colour string such as "#1F8FFF"); the
     * others in grey. An empty or bad colour string leaves the grey.
     */
    public void setTextColorState(boolean selected, String colorPrimary) {
        int color = COLOR_NORMAL;
        if (selected && !TextUtils.isEmpty(colorPrimary)) {
            try {
                color = Color.parseColor(colorPrimary);
            } catch (IllegalArgumentException e) {
                color = COLOR_NORMAL;
            }
        }
        if (txtTitle != null) {
            txtTitle.setTextColor(color);
        }
        if (txtSubTitle != null) {
            txtSubTitle.setTextColor(color);
        }
    }
}
