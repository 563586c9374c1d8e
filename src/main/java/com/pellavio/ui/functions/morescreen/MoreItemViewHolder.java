/*
 * Binds one ItemSection to a row of tab_more_item_layout: an icon chosen by section code, the
 * name, an optional default-city text and a "new" badge. initView looks up the views once per
 * holder. renderData then runs for each position it is bound to. Every optional view is set
 * visible or gone on both branches, so a recycled row never keeps the previous item's state.
 */
package com.pellavio.ui.functions.morescreen;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.section.ItemSection;

public class MoreItemViewHolder extends BaseRvViewHolder<ItemSection, BaseViewListener, MoreItemViewHolderFactory> {

    private LinearLayout llMoreItem;
    private LinearLayout cmdMoreActionClick;
    private ImageView imgMoreActionIcon;
    private TextView txtMoreActionName;
    private TextView txtDefaultCity;
    private TextView txtAlertMessage;
    private View itemDevider;

    public MoreItemViewHolder(ViewGroup parentView, @LayoutRes int viewLayout, MoreItemViewHolderFactory factory) {
        super(parentView, viewLayout, factory);
    }

    @Override
    protected void initView() {
        llMoreItem = findViewById(R.id.llMoreItem);
        cmdMoreActionClick = findViewById(R.id.cmdMoreActionClick);
        imgMoreActionIcon = findViewById(R.id.imgMoreActionIcon);
        txtMoreActionName = findViewById(R.id.txtMoreActionName);
        txtDefaultCity = findViewById(R.id.txtDefaultCity);
        txtAlertMessage = findViewById(R.id.txtAlertMessage);
        itemDevider = findViewById(R.id.itemDevider);
    }

    @Override
    protected void renderData(@NonNull ItemSection userSection, int position) {
        // An icon id of -1 is taken to mean the code has no icon, and the image view is hidden
        // instead of showing a stale image.
        int iconId = ItemSection.getIconBySectionCode(userSection.sectionCode.name());
        if (iconId == -1) {
            imgMoreActionIcon.setVisibility(View.GONE);
        } else {
            imgMoreActionIcon.setImageResource(iconId);
            imgMoreActionIcon.setVisibility(View.VISIBLE);
        }
        txtMoreActionName.setText(userSection.getData().getName());

        // The default city shows only when non-empty; a null or "" value hides the text view.
        if (!TextUtils.isEmpty(userSection.getData().getCityDefault())) {
            txtDefaultCity.setText(userSection.getData().getCityDefault());
            txtDefaultCity.setVisibility(View.VISIBLE);
        } else {
            txtDefaultCity.setVisibility(View.GONE);
        }

        // The badge follows isNew on each bind, since holders are reused across positions.
        if (userSection.getData().isNew()) {
            txtAlertMessage.setVisibility(View.VISIBLE);
        } else {
            txtAlertMessage.setVisibility(View.GONE);
        }
    }
}
