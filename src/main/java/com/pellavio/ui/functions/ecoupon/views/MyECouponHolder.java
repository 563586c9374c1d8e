/*
 * Holds the views of one e-coupon row. The constructor looks up the thumbnail, the title, info,
 * restaurant name, place and day text views, the use button and a Mobile3GView once, and keeps
 * them in public fields for other code to fill.
 */
package com.pellavio.ui.functions.ecoupon.views;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;

public class MyECouponHolder extends BaseRvViewHolder{
    public ImageView imgThumbCoupon;
    public TextView txtTitle, txtInfo, txtResName, txtAvailableInPlace, txtAvailableDay;
    public TextView btnUseECoupon;
    public Mobile3GView m3GView;

    public MyECouponHolder(View itemView) {
        super(itemView);
        imgThumbCoupon = (ImageView) itemView.findViewById(R.id.img_program_thumb);
        txtTitle = (TextView) itemView.findViewById(R.id.txt_program_title);
        txtInfo = (TextView) itemView.findViewById(R.id.txt_info);
        txtResName = (TextView) itemView.findViewById(R.id.txt_res_name);
        txtAvailableInPlace = (TextView) itemView.findViewById(R.id.txt_available_in_place);
        txtAvailableDay=(TextView) itemView.findViewById(R.id.txt_available_day);
        btnUseECoupon = (TextView) itemView.findViewById(R.id.btn_use_e_coupon);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    /**
     * Like initView, this hook is left empty, so the holder draws nothing itself and content
     * reaches the row only through the public fields.
     */
    @Override
    protected void renderData(@NonNull Object item, int position) {

    }

    @Override
    protected void initView() {

    }
}
