/*
 * Fills one row of the suggest-search list from a ResDelivery by finding the row's image and text
 * views and setting them from the item. It also attaches a click handler to the whole row. That
 * handler passes the item and its position to a supplied listener, or, when none was given, opens
 * the delivery menu for the item through the stored Activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.searches.views;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.ImageLoader;

public class SuggestSearchHolder extends BaseItemViewHolder<ResDelivery> {
    public ImageView pResImage;
    public TextView pResName;
    public TextView pResAddress;
    public TextView pCurrentDistance;

    private Activity activity;
    private OnItemClickListener<ResDelivery> onItemClickListener;

    /**
     * A null listener selects the fallback click path, and the activity is used only on that path.
     */
    public SuggestSearchHolder(ViewGroup parentView, @LayoutRes int layoutId, Activity activity, OnItemClickListener<ResDelivery> onItemClickListener) {
        super(parentView, layoutId);
        this.activity = activity;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
        pResImage = (ImageView) findViewById(R.id.imgResAvatar);
        pResName = (TextView) findViewById(R.id.txtResName);
        pResAddress = (TextView) findViewById(R.id.txtResAddress);
        pCurrentDistance = (TextView) findViewById(R.id.txtCurrentDistanceInstance);
    }

    @Override
    protected void renderData(@NonNull ResDelivery resDelivery, int position) {
        // Only items with a photo start an image load; the URL is the photo's best match for the
        // small item size in PhotoConfig.
        if (resDelivery.getPhoto() != null) {
            String urlAva = resDelivery.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_PHOTO_RES_ITEM_SMALL);
            ImageLoader.getInstance().load(pResImage.getContext(), pResImage, urlAva);
        }
        pResName.setText(resDelivery.getName());
        pResAddress.setText(resDelivery.getAddress());
        // The handler is rebuilt on every render, so a click always reports the item and position
        // of the latest bind. The listener null check runs when the row is clicked, not when it is
        // bound.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(resDelivery, position);
            } else {
                DNFoodyAction.openMenuDeliveryNow(activity, resDelivery, true);
            }
        });
    }
}
