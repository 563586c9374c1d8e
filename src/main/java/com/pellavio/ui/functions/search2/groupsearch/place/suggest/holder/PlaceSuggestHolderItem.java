/*
 * Binds one place-suggestion row to a RestaurantModel2, filling the photo, name, address and
 * distance views from the wrapped Restaurant. initView looks up the row's views once, and
 * renderData fills them each time the row is bound. Ad restaurants get a highlight background, and
 * each time one is bound an ad-impression tracking call goes to the holder's event listener.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.suggest.holder;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewitem.listener.RestaurantItemListener;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.place.result.holder.model.RestaurantModel2;
import com.pellavio.vn.activity.CustomApplication;

public class PlaceSuggestHolderItem extends BaseRvViewHolder<RestaurantModel2, RestaurantItemListener, BaseRvViewHolderFactory> {

    public View mMainItem;
    public TextView pResName;
    public TextView pResAddress;
    public ImageView pResImage;
    public TextView pCurrentDistance;

    public PlaceSuggestHolderItem(ViewGroup parentView, @LayoutRes int idLayout) {
        super(parentView, idLayout);
    }

    @Override
    protected void initView() {
        // The row's root layout; renderData recolours it to mark ad restaurants.
        mMainItem = findViewById(R.id.ll_main_item);
        pResImage = (ImageView) findViewById(R.id.imgResAvatar);
        pResName = (TextView) findViewById(R.id.txtResName);
        pResAddress = (TextView) findViewById(R.id.txtResAddress);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistanceInstance);
    }

    @Override
    protected void renderData(@NonNull RestaurantModel2 restaurantModel, int position) {
        Restaurant res = restaurantModel.getData();
        // The image view is changed only when the restaurant has a photo object; otherwise it is
        // left as it was.
        if (res.getPhoto() != null) {
            String picPath = res.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM_SMALL);
            Log.d("suggestsearch...", "url: "+picPath+" res name: "+res.getName());
            // A null or whitespace-only URL counts as missing, so no image load is started for it
            // and a plain gray background is shown instead.
            if (picPath != null && picPath.trim().length() != 0) {
                // The gray colour resource is passed to the loader along with the URL.
                ImageLoader.getInstance().load(pResImage.getContext(), pResImage, com.pellavio.login.R.color.gray_dddddd, picPath);
            } else {
                pResImage.setBackgroundColor(Color.GRAY);
            }
        }

        pResName.setText(res.getName());
        pResAddress.setText(res.getAddress());
        pCurrentDistance.setText(res.getDistanceText());

        // The ad colour is read from the application context, so it does not depend on which
        // activity hosts the list.
        int color = ContextCompat.getColor(CustomApplication.getInstance(), com.pellavio.base.R.color.color_search_ads);
        // Transparent is set explicitly for non-ad rows so a recycled view does not keep an
        // earlier ad row's colour.
        mMainItem.setBackgroundColor(res.isAds() ? color : Color.TRANSPARENT);
        //log ads showing
        if(res.isAds() && getEvent() != null){
            getEvent().trackAdsResItemShowing(res, position);
        }
    }
}
