/*
 * Caches a restaurant image, name, address and rating for one row in a list of places, all looked
 * up once through the base holder's findViewById.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class PlacesAcceptECouponHolder extends BaseRvViewHolder {
    public ImageView imgRes;
    public TextView txtResName;
    public TextView txtResAddress;
    public TextView textRating;

    public PlacesAcceptECouponHolder(View itemView) {
        super(itemView);
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtResAddress = (TextView) findViewById(R.id.txt_res_address);
        textRating = (TextView) findViewById(R.id.text_rating);
    }

    @Override
    protected void initView() {

    }

    /**
     * Empty, so the images and texts, including the rating, must be set by the code that owns this
     * holder.
     */
    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
