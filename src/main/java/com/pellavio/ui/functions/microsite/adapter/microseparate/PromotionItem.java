/*
 * Displays a promotion card whose only bound field is the title; the image is always the fixed
 * ic_promotion_card drawable. A tap on the card passes the layout position and view id to the
 * listener's onItemEvent. This item's onItemEvent hands its stored promotion to
 * onPromotionClickEvent.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

/**
 * The class shares its simple name with the model class, so the model is always written with its
 * full package name.
 */
public class PromotionItem extends SeparaterHolder implements ISeparaterItem<PromotionItem.ViewHolder, com.pellavio.common.model.PromotionItem, IMicrosite> {
    private com.pellavio.common.model.PromotionItem promotionItem;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.promotionitem;
    }


    @Override
    public PromotionItem.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_promotion_item, parent, inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public com.pellavio.common.model.PromotionItem getMainData() {
        return promotionItem;
    }

    @Override
    public void setMainData(com.pellavio.common.model.PromotionItem data) {
        this.promotionItem = data;
    }

    @Override
    public void onItemEvent(int viewType, IMicrosite iMicroImplEvent) {
        // viewType is ignored. The promotion sent is whatever setMainData last stored, which is
        // null if it was never set.
        iMicroImplEvent.onPromotionClickEvent(promotionItem);
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<com.pellavio.common.model.PromotionItem> implements View.OnClickListener {


        TextView txtBookingTitleBottom = (TextView) findId(R.id.txtBookingTitleBottom);
        ImageView image = (ImageView) findId(R.id.image);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(com.pellavio.common.model.PromotionItem data) {
            // data must be non-null; only its title is read.
            txtBookingTitleBottom.setText(data.getTitle());
            image.setImageResource(R.drawable.ic_promotion_card);
        }

        @Override
        public void onClick(View v) {
            // The whole card view is the click target, registered in the constructor.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), v.getId());
        }
    }
}
