/*
 * Binds one nearby restaurant card. renderData takes the Restaurant out of the holder model and
 * fills the photo, name, address and an opening-status dot. It sizes the card to the width the
 * listener supplies. A distance row shows only when GlobalData holds a location. A tap on the card
 * sends the restaurant's id back to the listener, which, like the name, address and dot views, is
 * inherited from HomeItemViewHolder.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeItemViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

public class HomeNearByViewHolder extends HomeItemViewHolder<HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant>> {

    private LinearLayout llLocation;
    private TextView tvDistance;

    public HomeNearByViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        super.initView();
        llLocation = (LinearLayout) itemView.findViewById(R.id.llLocation);
        tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
    }

    @Override
    public void renderData(@NonNull HomeCateroryMainViewPresenter.ViewHolderModel<Restaurant> holderModel, int position) {
        final Restaurant restaurant = holderModel.getData();
        Photo photo =  restaurant.getPhoto();
        setPhoto(photo);
        // Width comes from listener.getItemDealWidth() and height wraps the content, and these
        // params are rebuilt on every bind.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
            listener.getItemDealWidth(),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);
        tvResName.setText(restaurant.getName());
        tvRestaurantAddress.setText(restaurant.getAddress());
        String operateColor = restaurant.getOpeningColor();
        if (!TextUtils.isEmpty(operateColor)) {
            operatingColor.setVisibility(View.VISIBLE);
            // The dot's background must be a GradientDrawable or this cast throws
            // ClassCastException; setting its colour tints the shape in place.
            GradientDrawable bgShape = (GradientDrawable) operatingColor.getBackground();
            // A colour that Color.parseColor can't parse hides the dot with INVISIBLE.
            try {
                bgShape.setColor(Color.parseColor(operateColor));
            } catch (IllegalArgumentException e) {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout when no opening
            // colour is given.
            operatingColor.setVisibility(View.INVISIBLE);
        }
       Location myLocation= GlobalData.getInstance().getMyLocation();
        if (myLocation!=null){
            llLocation.setVisibility(View.VISIBLE);
            // The distance is computed against the current location before getDistanceText is
            // read, so every bind shows a distance from the latest location GlobalData holds.
            restaurant.caculateDistance(myLocation);
            tvDistance.setText(restaurant.getDistanceText());
        }else {
            // GONE removes the whole llLocation row when GlobalData has no location.
            llLocation.setVisibility(View.GONE);
        }
        // The lambda captures the final restaurant, so each bind points the click at the id of the
        // item now shown.
        itemView.setOnClickListener(view -> listener.onOpenRestaurant(restaurant.getId()));
    }
}
