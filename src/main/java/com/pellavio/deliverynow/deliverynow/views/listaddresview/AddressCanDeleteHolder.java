/*
 * Address row variant that shows a delete button in place of the arrow icon and sends both row
 * taps and delete taps to a listener given at construction. renderData first lets AddressHolder
 * bind the texts and its own row click, then binds again on top of that.
 */
package com.pellavio.deliverynow.deliverynow.views.listaddresview;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.models.DeliverAddress;

public class AddressCanDeleteHolder extends AddressHolder {

    private OnClickListAddressCanDeleteViewListener onClickListAddressCanDeleteViewListener;

    public AddressCanDeleteHolder(ViewGroup parent, @LayoutRes int layoutId, Activity activity, OnClickListAddressCanDeleteViewListener listener) {
        super(parent, layoutId, activity);
        this.onClickListAddressCanDeleteViewListener = listener;
    }

    @Override
    protected void renderData(@NonNull DeliverAddress data, int position) {
        super.renderData(data, position);
        showBtnDelete(true);
        // Replaces the click listener set by super.renderData, so a row tap calls onItemClick
        // instead of opening the address editor; the order matters, since calling super afterwards
        // would undo this.
        itemView.setOnClickListener(view -> {
            if (onClickListAddressCanDeleteViewListener != null) {
                onClickListAddressCanDeleteViewListener.onItemClick(data, position);
            }
        });
        btnDelete.setOnClickListener(view -> {
            if (onClickListAddressCanDeleteViewListener != null) {
                onClickListAddressCanDeleteViewListener.onClickDelete(data, position);
            }
        });
    }

    /**
     * True shows the delete button and hides the arrow with GONE; false does the reverse.
     */
    private void showBtnDelete(boolean isShow) {
        icArrow.setVisibility(isShow ? View.GONE : View.VISIBLE);
        btnDelete.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
