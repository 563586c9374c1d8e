/*
 * Builds one cell of the horizontal preferred-merchant strip, which shows a restaurant's photo and
 * either its name or its brand name. The factory creates the holder, initView sizes the cell once,
 * and renderData fills it on each bind.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.prefermerchantbox;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.utils.FUtils;

public class HomePreferMerchantBoxItemViewHolder extends BaseRvViewHolder<ItemResModel, BaseViewListener, HomePreferMerchantItemViewFactory> {

    private AppCompatImageViewTrapezoid imgRes;
    private TextView resName;

    public HomePreferMerchantBoxItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId, HomePreferMerchantItemViewFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (AppCompatImageViewTrapezoid) findViewById(R.id.imgRes);
        resName = (TextView) findViewById(R.id.resName);
        // Each integer division is taken separately, which gives about three eighths of the screen
        // width. For a screen 1080 wide this is 540 - 135 = 405 pixels.
        int minItemWidth = FUtils.getScreenWidth() / 2 - FUtils.getScreenWidth() / 8;
        // The width is written into the existing layout params, so the inflated layout must
        // already have them.
        itemView.getLayoutParams().width = minItemWidth;
    }

    @Override
    protected void renderData(@NonNull ItemResModel item, int position) {
        ResDelivery resDelivery = item.getData();
        // The photo is loaded only when present; otherwise the image view is cleared so the
        // recycled holder does not keep its previous image.
        if (resDelivery.getPhoto() != null) {
            Photo mPhoto = resDelivery.getPhoto();
            // The image is requested at the holder's item width rather than at the view's measured
            // size.
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, mPhoto, getWidthItem());
        } else {
            imgRes.setImageDrawable(null);
        }
        // 29: brand item, shows the brand name instead of the restaurant name
        if (item.getViewType() == 29 && resDelivery.getBrand() != null) {
            this.resName.setText(resDelivery.getBrand().getName());
        } else {
            this.resName.setText(resDelivery.getName());
        }
    }
}
