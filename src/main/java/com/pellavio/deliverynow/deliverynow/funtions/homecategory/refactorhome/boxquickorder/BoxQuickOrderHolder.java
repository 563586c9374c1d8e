/*
 * Turns one restaurant item into a horizontal card. initView looks up the image and the three text
 * views once, and computes a card width of 40% of getWidthItem(). renderData then loads the photo
 * at a size picked for that width, forces the card to that width and fills in the name, address
 * and categories.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxquickorder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.makeramen.roundedimageview.RoundedImageView;

public class BoxQuickOrderHolder extends BaseRvViewHolder<ItemResModel, BaseViewListener, BaseRvViewHolderFactory> {
    private TextView txtResName;
    private RoundedImageView imgRes;
    private TextView txtAddress;
    private TextView txtStyles;
    private int itemWidth;

    public BoxQuickOrderHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory){
        super(parentView,R.layout.dn_item_res_delivery_horizontal,holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (RoundedImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtAddress = (TextView) findViewById(R.id.txt_address);
        txtStyles = (TextView) findViewById(R.id.txt_styles);
        // The cast truncates, so a getWidthItem() of 1001 gives 1001 * 0.4 = 400.4, which becomes
        // 400. The same value picks the photo size and sets the card width.
        itemWidth  = (int) (getWidthItem() * 0.4);
    }

    @Override
    protected void renderData(@NonNull ItemResModel item, int position) {
        ResDelivery resDelivery = item.getData();
        // With no photo the image and background colour are cleared, so a recycled card does not
        // keep the previous restaurant's image.
        if (resDelivery.getPhoto() != null) {
            String url = resDelivery.getPhoto().getBestResourceURLForSize(itemWidth);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // that happens before the image load starts.
            imgRes.setBackgroundColor(Color.parseColor(resDelivery.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, url);
        } else {
            imgRes.setImageDrawable(null);
            imgRes.setBackgroundColor(Color.TRANSPARENT);
        }
        // The card width is only overridden when it is positive. With zero or less, the card keeps
        // the width from its layout file.
        if (itemWidth > 0) {
            itemView.getLayoutParams().width = itemWidth;
        }
        txtResName.setText(resDelivery.getName());
        txtAddress.setText(resDelivery.getAddress());
        txtStyles.setText(resDelivery.getCategories());
    }
}
