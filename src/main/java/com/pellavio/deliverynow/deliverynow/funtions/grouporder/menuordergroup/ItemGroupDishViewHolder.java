/*
 * Renders one dish row of a group-order menu, reusing the views and listeners of
 * ItemDishViewHolder. renderData fills image, name, note, price and order count, then sets up the
 * minus/add control and forwards its events, with the bound OrderDish, to onClickMinusAddListener.
 * A tap on the whole row reaches onClickItemDishListener only when the dish is in stock, the
 * buttons are enabled and the city or place is not closed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.menuordergroup;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.MinusAddView;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.listdish.ItemDishViewModel;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ItemGroupDishViewHolder extends ItemDishViewHolder {
    public ItemGroupDishViewHolder(ViewGroup parentView, BaseRvViewHolderFactory holderFactory,
                                   boolean showBtnMinusAddDish, boolean configCityOrPlaceClose,
                                   ItemDishViewHolder.OnClickMinusAddListener onClickMinusAddListener,
                                   OnClickItemDishListener onClickItemDishListener) {
        super(parentView, holderFactory, showBtnMinusAddDish, configCityOrPlaceClose, onClickMinusAddListener, onClickItemDishListener);
    }

    @Override
    protected void renderData(@NonNull ItemDishViewModel item, int position) {
        OrderDish orderDish = item.getData();
        //set data
        String imgResUrl = orderDish.getPhoto() == null ? null : orderDish.getPhoto().getBestResourceURLForSize(80);
        ImageLoader.getInstance().load(imgRes.getContext(), imgRes, imgResUrl);
        txtDishName.setText(orderDish.getName());
        // TextUtils.isEmpty also covers a null description, so the note row is hidden in both
        // cases.
        txtNote.setVisibility(TextUtils.isEmpty(orderDish.getDescription()) ? View.GONE : View.VISIBLE);
        txtNote.setText(orderDish.getDescription());
        showCostOfDish(txtCostQuantity, orderDish.getCost(), orderDish.getDiscountPrice());
        // The count row is made visible for every dish in the group view, whatever its quantity.
        llOrderCount.setVisibility(View.VISIBLE);
        txtOrderCount.setText(orderDish.getStrOrderCount());

        //Add/Minus dish
        boolean isAutoMinusAddQuantity = orderDish.hasOptions() ? false : item.isAutoMinusAddQuantity();
        minusAddView.setAutoMinusAddQuantity(isAutoMinusAddQuantity);
        // The control is hidden for dishes with options and whenever the city or place is closed.
        minusAddView.setVisibility(!orderDish.hasOptions() && !configCityOrPlaceClose);
        minusAddView.setCurrentCount(orderDish.getQuantity());
        minusAddView.setOutOfStock(orderDish.isOutOfStock());
        // The listener is replaced on each bind so a recycled holder forwards the dish it now
        // shows rather than a previous one.
        minusAddView.setOnMinusAddListener(new MinusAddView.OnMinusAddListener() {
            @Override
            public void onMinusDish(View view, int currCount) {
                if (onClickMinusAddListener != null) onClickMinusAddListener.onMinusDish(view, orderDish, currCount);
            }

            @Override
            public void onAddDish(View view, int currCount) {
                if (onClickMinusAddListener != null) onClickMinusAddListener.onAddDish(view, orderDish, currCount);
            }
        });
        itemView.setOnClickListener(v -> {
            // All four conditions must hold; a null listener or an out-of-stock dish makes the tap
            // do nothing.
            if (onClickItemDishListener != null && !orderDish.isOutOfStock() && showBtnMinusAddDish && !configCityOrPlaceClose) {
                // The add button is passed as the anchor view together with the dish's current
                // quantity.
                onClickItemDishListener.onClickItemDish(minusAddView.getAddView(), orderDish, orderDish.getQuantity());
            }
        });

    }

    /**
     * Set cost to show on order
     *
     * @param txtCostQuantity the textview need to set
     * @param cost            the cost
     * @param discountPrice   the discount price
     */
    private void showCostOfDish(HtmlTextView txtCostQuantity, @Nullable Cost cost, @Nullable Cost discountPrice) {
        // Both prices present gives the cost-and-discount display in the base cost's unit; cost
        // alone gives the plain display; no cost clears the text so a recycled row shows no stale
        // price. A discount without a base cost also falls through to clearing.
        if (cost != null && discountPrice != null) {
            UIUtil.showCostAndDiscountPrice(txtCostQuantity, cost.getCost(), discountPrice.getCost(), cost.getUnit());
        } else if (cost != null) {
            UIUtil.showCostQuantityCheckZero(txtCostQuantity, cost.getCost(), cost.getUnit(), 0);
        }else {
            txtCostQuantity.setText("");
        }
    }
}
