/*
 * Renders one ownership row with its name and address, hides the image view, and reports taps to
 * the listener given by the holder factory.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner.listresexpressnow;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.ResOwnerShip;

public class ResExpressNowHolder extends BaseRvViewHolder<ItemResExpressNow, BaseViewListener, ListResExpressNowHolderFactory> {

    private ImageView imgRes;
    private TextView txtResName;
    private TextView txtResAddress;

    /**
     * Receives the tapped row as an ItemResExpressNow, with its item view and position; it may be
     * null, which the click handler checks.
     */
    private OnItemRvClickedListener<ItemResExpressNow> onClickItemResExpressNowListener;
    public ResExpressNowHolder(ViewGroup parentView, @LayoutRes int layoutId, ListResExpressNowHolderFactory holderFactory,OnItemRvClickedListener<ItemResExpressNow> onClickItemResExpressNowListener) {
        super(parentView, layoutId, holderFactory);
        this.onClickItemResExpressNowListener = onClickItemResExpressNowListener;
    }


    @Override
    protected void initView() {
        // These ids must exist in the layout the factory passes, dn_item_res_simple, for the
        // lookups to find the views.
        imgRes = (ImageView) findViewById(R.id.img_res);
        txtResName = (TextView) findViewById(R.id.txt_res_name);
        txtResAddress = (TextView) findViewById(R.id.txt_res_address);
    }

    @Override
    protected void renderData(@NonNull ItemResExpressNow data, int position) {
        final ResOwnerShip resOwnerShip = data.getData();

        // The image is hidden on every render, since no image is loaded for an owner row.
        imgRes.setVisibility(View.GONE);
        txtResName.setText(resOwnerShip.getName());
        txtResAddress.setText(resOwnerShip.getAddress());

        // A new click listener is set on each render, so it carries the current data and position
        // and a recycled row drops the listener from its earlier item.
        itemView.setOnClickListener(v ->{
            if (onClickItemResExpressNowListener != null) {
                onClickItemResExpressNowListener.onItemClicked(itemView,position,data);
            }
        });
    }
}
