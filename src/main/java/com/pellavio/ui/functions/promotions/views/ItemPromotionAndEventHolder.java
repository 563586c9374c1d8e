/*
 * Recycler view holder that shows one PromotionAndEvent with restaurant name, address, a picture
 * and a short description. initView looks up the views once; renderData fills them for each bound
 * item, choosing the picture and the description by fallback rules so a row still shows something
 * when some fields are missing.
 */
package com.pellavio.ui.functions.promotions.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.promotions.PromotionFactory;
import com.pellavio.ui.functions.promotions.model.PromotionAndEvent;

public class ItemPromotionAndEventHolder extends BaseRvViewHolder<PromotionAndEvent, BaseViewListener, PromotionFactory> {

    private TextView txtResName;
    private TextView txtResAddress;
    private ImageViewTrapezoid imgPromotion;
    private TextView txtDesc;

    public ItemPromotionAndEventHolder(ViewGroup parentView, @LayoutRes int resLayoutId, PromotionFactory factory) {
        super(parentView, resLayoutId, factory);
    }

    @Override
    protected void initView() {
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtResAddress = (TextView) findViewById(R.id.txt_res_address);
        imgPromotion = (ImageViewTrapezoid) findViewById(R.id.img_promotion);
        txtDesc = (TextView) findViewById(R.id.txt_desc);
    }

    @Override
    protected void renderData(@NonNull PromotionAndEvent data, int position) {
        txtResName.setText(data.getResName());
        txtResAddress.setText(data.getResAddress());

        // Picture choice: the restaurant photo is tried first, and the promotion photo is used
        // only if that yields no URL; both are sized to the item width.
        String url = null;
        Photo photoPromotion = data.getPhoto();
        Photo photoRes = data.getResPhoto();
        if (photoRes != null) {
            url = photoRes.getBestResourceURLForSize(getWidthItem());
        }
        if (TextUtils.isEmpty(url) && photoPromotion != null) {
            url = photoPromotion.getBestResourceURLForSize(getWidthItem());
        }

        // url can still be null here when neither photo gives a URL; it is passed to ImageLoader
        // as is.
        ImageLoader.getInstance().load(imgPromotion.getContext(), imgPromotion, url);

        // Text fallback: ShortDesc, then Title, then the restaurant name. For example, with an
        // empty ShortDesc and Title "Lunch deal", the row shows "Lunch deal".
        String des = data.getShortDesc();
        if (TextUtils.isEmpty(des)) {
            des = data.getTitle();
        }
        if (TextUtils.isEmpty(des)) {
            des = data.getResName();
        }
        txtDesc.setText(des);
    }
}
