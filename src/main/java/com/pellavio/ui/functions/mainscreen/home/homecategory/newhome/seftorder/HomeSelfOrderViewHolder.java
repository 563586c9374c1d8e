/*
 * Fills one self-order restaurant card from a Restaurant model: its photo, name and address, an
 * opening-status colour dot, a distance row, and a tap handler that opens the restaurant by id.
 * The card's width is read from the listener on every bind, so each card in a block gets the same
 * width. tvResName, tvRestaurantAddress, operatingColor and setPhoto come from HomeItemViewHolder.
 * The location row and the distance label are looked up here in initView, after the base views.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.seftorder;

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
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter.ViewHolderModel;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.HomeItemViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

public class HomeSelfOrderViewHolder extends HomeItemViewHolder<ViewHolderModel<Restaurant>> {
    private LinearLayout llLocation;
    private TextView tvDistance;

    public HomeSelfOrderViewHolder(View itemView, IHomePresenterListener context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        super.initView();
        llLocation=itemView.findViewById(R.id.llLocation);
        tvDistance=itemView.findViewById(R.id.tvDistance);
    }


    @Override
    public void renderData(@NonNull ViewHolderModel<Restaurant> holderModel, int position) {
        Restaurant restaurant=holderModel.getData();
        Photo photo=restaurant.getPhoto();
        this.setPhoto(photo);
        // Width comes from the listener and height wraps the content. New params are set on each
        // bind, replacing whatever the recycled view carried.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(listener.getItemDealWidth(),ViewGroup.LayoutParams.WRAP_CONTENT));
        tvResName.setText(restaurant.getName());
        tvRestaurantAddress.setText(restaurant.getAddress());
        String operateColor=restaurant.getOpeningColor();
        // A null or empty colour hides the dot with INVISIBLE rather than GONE, which keeps the
        // dot's space in the layout.
        if(!TextUtils.isEmpty(operateColor)){
            operatingColor.setVisibility(View.VISIBLE);
            // The dot's background must be a GradientDrawable or this cast throws.
            // A string Color.parseColor cannot parse, such as "green2", hides the dot with
            // INVISIBLE; forms like "#RRGGBB" are accepted.
            GradientDrawable drawable=(GradientDrawable) operatingColor.getBackground();
            try {
                drawable.setColor(Color.parseColor(operateColor));
            } catch (IllegalArgumentException e) {
                operatingColor.setVisibility(View.INVISIBLE);
            }
        }else {
            operatingColor.setVisibility(View.INVISIBLE);
        }
        Location location= GlobalData.getInstance().getMyLocation();
        // Without a known device location the whole distance row is removed with GONE. With a
        // location, the distance is computed against it before its text is read.
        if(location !=null){
            llLocation.setVisibility(View.VISIBLE);
            restaurant.caculateDistance(location);
            tvDistance.setText(restaurant.getDistanceText());
        }else {
            llLocation.setVisibility(View.GONE);
        }
        // The lambda captures this bind's restaurant, and each bind sets a new listener, so a
        // recycled card opens the restaurant it now shows.
        itemView.setOnClickListener(view -> {
            listener.onOpenRestaurant(restaurant.getId());
        });
    }

}
