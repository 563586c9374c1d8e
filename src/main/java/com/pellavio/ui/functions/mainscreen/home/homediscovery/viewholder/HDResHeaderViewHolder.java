/*
 * Binds the restaurant header row on the discovery home screen. It shows the average rating in red
 * or green, the name, the address and, when possible, the distance from the device, and it opens
 * the restaurant microsite on click. getAverageRating normalises the rating text before renderData
 * picks the color. The distance depends on the shared location in GlobalData and on the GPS
 * permission.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import android.location.Location;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.permission.PermissionUtils;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewmodel.HDResHeaderModel;
import com.pellavio.utils.UtilFuntions;

public class HDResHeaderViewHolder extends BaseRvViewHolder<HDResHeaderModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {
    private RelativeLayout homeNewUiLinearLayoutHeaderParent;
    private TextView homeNewUiTextViewHeaderRate;
    private TextView homeNewUiTextViewHeaderTitle;
    private TextView homeNewUiTextViewHeaderSubTitle;
    private ImageView imgLocation;
    private TextView txtDistance;

    public HDResHeaderViewHolder(ViewGroup parentView, @LayoutRes int rootViewId, HomeDiscoveryViewHolderFactory viewFactory) {
        super(parentView, rootViewId, viewFactory);
    }

    @Override
    protected void initView() {
        homeNewUiLinearLayoutHeaderParent = (RelativeLayout) findViewById(R.id.home_new_ui_linear_layout_header_parent);
        homeNewUiTextViewHeaderRate = (TextView) findViewById(R.id.home_new_ui_text_view_header_rate);
        homeNewUiTextViewHeaderTitle = (TextView) findViewById(R.id.home_new_ui_text_view_header_title);
        homeNewUiTextViewHeaderSubTitle = (TextView) findViewById(R.id.home_new_ui_text_view_header_sub_title);
        imgLocation = (ImageView) findViewById(R.id.imgLocation);
        txtDistance = (TextView) findViewById(R.id.txtDistance);
    }

    @Override
    protected void renderData(@NonNull HDResHeaderModel rowItem, int position) {
        Restaurant restaurant = rowItem.getData();
        String sRating = getAverageRating(restaurant.getRatingModel().getAverageRating());
        // Colors are set only when an activity is available, but the text is set either way. "_._"
        // is the no-rating placeholder and is shown green. Any other value is red below 6 and
        // green from 6 up, so "5.5" is red and "7.2" is green.
        if (getActivity() != null) {
            if ("_._".equals(sRating)) {
                UtilFuntions.setColorGreen(homeNewUiTextViewHeaderRate, getActivity());
            } else if (UtilFuntions.parseFloatNumberic(sRating) < 6) {
                UtilFuntions.setColorRed(homeNewUiTextViewHeaderRate, getActivity());
            } else {
                UtilFuntions.setColorGreen(homeNewUiTextViewHeaderRate, getActivity());
            }
        }
        homeNewUiTextViewHeaderRate.setText(sRating);
        homeNewUiTextViewHeaderTitle.setText(restaurant.getName());
        homeNewUiTextViewHeaderSubTitle.setText(restaurant.getAddress());

        Location myLocation = GlobalData.getInstance().getMyLocation();
        // caculateDistance runs on the restaurant with the current location before getDistanceText
        // is read, so the text matches this location. Without a location or without permission,
        // both views become INVISIBLE, which keeps their space in the layout instead of collapsing
        // it.
        if (myLocation != null && PermissionUtils.isGPSPremission(getActivity())) {
            restaurant.caculateDistance(myLocation);
            txtDistance.setVisibility(View.VISIBLE);
            imgLocation.setVisibility(View.VISIBLE);
            txtDistance.setText(restaurant.getDistanceText());
        } else {
            txtDistance.setVisibility(View.INVISIBLE);
            imgLocation.setVisibility(View.INVISIBLE);
        }
        itemView.setOnClickListener(v ->
                FoodyAction.openMicrosite(restaurant.getId(), getActivity()));
    }

    /**
     * Turns a rating text of exactly "0.0" or "" into the "_._" placeholder. Any other text, such
     * as "7.5", is returned unchanged.
     */
    private String getAverageRating(String strAvgRating) {
        String strAvgRatingPoint = "" + strAvgRating;
        if ("0.0".equalsIgnoreCase(strAvgRatingPoint) || "".equalsIgnoreCase(strAvgRatingPoint)) {
            strAvgRatingPoint = "_._";
        }
        return strAvgRatingPoint;
    }
}
