/*
 * Renders a restaurant row in full mode, adding a container of dish cards on top of the standard
 * content drawn by ItemResHolder. renderData shows or hides that container depending on whether
 * the restaurant has dishes, rebuilds one card per dish through showDish and createImage, and then
 * hands off to the superclass. Each card is a third of the screen wide and gets different side
 * padding when it is first, last or in between. Its price text is chosen by showCostOfDish. llDish
 * is only assigned in initView, so rendering relies on that having run first.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.DishDelivery;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.boxtoporder.ItemResHolder;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.choosebranch.ItemResModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CollectionItemFullViewHolder extends ItemResHolder {

    /**
     * Receives one inflated card per dish. It is emptied and refilled on every bind.
     */
    private LinearLayout llDish;

    public CollectionItemFullViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory) {
        super(parentView, R.layout.dn_item_collection_full_mode, holderFactory);
    }

    /**
     * Same layout as the two-argument constructor, with isShowTime passed to ItemResHolder
     * unchanged.
     */
    public CollectionItemFullViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory, boolean isShowTime) {
        super(parentView, R.layout.dn_item_collection_full_mode, holderFactory, isShowTime);
    }

    @Override
    protected void initView() {
        super.initView();
        llDish = itemView.findViewById(R.id.llDish);
    }

    @Override
    protected void renderData(@NonNull ItemResModel itemResModel, int numInBox) {
        // A row with dishes gets its cards rebuilt. Otherwise the container is hidden so a
        // recycled row does not show cards left over from an earlier restaurant.
        if (!ValidUtil.isListEmpty(itemResModel.getData().getDishes())) {
            llDish.setVisibility(View.VISIBLE);
            showDish(itemResModel.getData());
        } else {
            llDish.setVisibility(View.GONE);
        }
        super.renderData(itemResModel, numInBox);
    }

    private void showDish(ResDelivery res) {
        // Holders are reused, so without this the cards from previous binds would pile up next to
        // the new ones.
        llDish.removeAllViews();
        ArrayList<DishDelivery> dishs = res.getDishes();
        int count = dishs.size();
        if (count > 0) {
            int screenWidth = FUtils.getScreenWidth();
            // Integer division, so a 1080 px screen gives 360 px cards, and so does a 1081 px
            // screen.
            int w = screenWidth / 3;
            for (int i = 0; i < count; i++) {
                DishDelivery dish = dishs.get(i);
                // The photo is requested for the card width w, and only its URL is handed on.
                ImageResource imgItem = dish.getPhoto().getBestImageForSize(w);
                // Index and total are passed so createImage can tell the first and last cards
                // apart for padding.
                llDish.addView(createImage(dish, w, imgItem.getURL(), i, count));
            }
            llDish.setVisibility(View.VISIBLE);
        } else {
            llDish.setVisibility(View.GONE);
        }
    }

    private View createImage(DishDelivery dish, int width, String url, int index, int dishSize) {
        RelativeLayout view;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The parent is given so the root's layout attributes resolve, but it is not attached here
        // because addView in showDish does that.
        view = (RelativeLayout) layoutInflater.inflate(R.layout.dn_item_collection_dish, llDish, false);

        AppCompatImageViewTrapezoid imgDish = view.findViewById(R.id.img_dish);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        HtmlTextView txtPrice = view.findViewById(R.id.txt_price);
        // Fixes each card to the computed width, with height following its content. These params
        // are applied below and replace the inflated ones.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The first card gets offset8 on the left and offset4 on the right, the last card the
        // reverse, and middle cards offset6 on both sides, all with offset2 on top and none at the
        // bottom. With a single dish, index 0 matches first, so it gets first-card padding. With
        // two dishes, index 1 takes the last branch.
        if (index == 0) {
            view.setPadding(
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset8),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset2),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset4), 0);
        } else if (index == dishSize - 1) {
            view.setPadding(
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset4),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset2),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset8), 0);
        } else {
            view.setPadding(
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset6),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset2),
                    FUtils.getDimensionPixelOffset(R.dimen.dn_item_offset6), 0);
        }
        view.setLayoutParams(layoutParams);

        ImageLoader.getInstance().load(imgDish.getContext(), imgDish, url);
        txtTitle.setText(dish.getName());


        // getCost is treated as the original price and getDiscountPrice as the discounted one.
        showCostOfDish(txtPrice, dish.getCost(), dish.getDiscountPrice());

        return view;
    }

    /**
     * A discount price wins over the original. The unit comes from originCost, or from
     * discountCost when originCost is null.
     */
    private void showCostOfDish(HtmlTextView textView, Cost originCost, Cost discountCost) {
        // Example: with both costs present, the discount amount is shown with the original cost's
        // unit. With only the original, its own amount and unit are shown.
        if (discountCost != null) {
            UIUtil.showCostQuantityCheckZero(textView, discountCost.getCost(),
                    originCost != null ? originCost.getUnit() : discountCost.getUnit(), 0);
        } else if (originCost != null) {
            UIUtil.showCostQuantityCheckZero(textView, originCost.getCost(), originCost.getUnit(), 0);
        } else {
            // Neither cost is known, so the price text is left empty.
            textView.setText("");
        }
    }
}
