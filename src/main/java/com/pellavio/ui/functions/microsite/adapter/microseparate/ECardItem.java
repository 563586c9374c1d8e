/*
 * Renders an e-card discount row in the microsite list. The row has a fixed icon, title and label,
 * plus a discount range built from the MemberCard's minimum and maximum level discounts. The item
 * only stores the card, and its onItemEvent does nothing. A tap on the row instead calls
 * actionOpenECardDialog on the listener directly, without passing the card.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.MemberCard;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class ECardItem extends SeparaterHolder implements
        ISeparaterItem<ECardItem.ViewHolder, MemberCard,
                IMicrosite> {

    /**
     * The card returned by getMainData and written by setMainData.
     */
    private MemberCard m;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.ecarditem;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_card_item, parent, inflater), iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public MemberCard getMainData() {
        return m;
    }

    @Override
    public void setMainData(MemberCard data) {
        this.m = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<MemberCard> implements View.OnClickListener{

        /**
         * These are field initializers, so Java runs them right after the super constructor
         * returns. By then the base holder has received itemView.
         */
        ImageView img_card = (ImageView) findId(R.id.img_card);
        TextView tvCardTitle = (TextView) findId(R.id.tvCardTitle);
        TextView txtMinMaxDiscount = (TextView) findId(R.id.txtMinMaxDiscount);
        TextView labelRetailCardItem = (TextView) findId(R.id.labelRetailCardItem);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(MemberCard memberCard) {
            img_card.setImageResource(R.drawable.ic_promotion_ecard);
            tvCardTitle.setText(R.string.TEXT_DISCOUNT_ACCEPT_CARD);

            // sameValue collapses an equal minimum and maximum into one figure. equals is only
            // reached when both values are non-null.
            boolean sameValue = false;
            if (memberCard.minLevelDiscount != null && memberCard.maxLevelDiscount != null
                    && memberCard.minLevelDiscount.equals(memberCard.maxLevelDiscount)) {
                sameValue = true;
            }

            // Examples: min 5 and max 20 give "5% - 20%". Min 10 and max 10 give "10%". Only max
            // 20 gives " - 20%", with a leading space. Both null give an empty string.
            StringBuilder builder = new StringBuilder();
            if (memberCard.minLevelDiscount != null) {
                builder.append(memberCard.minLevelDiscount + "%");
            }

            if (memberCard.maxLevelDiscount != null && !sameValue) {
                builder.append(" - " + memberCard.maxLevelDiscount + "%");
            }
            txtMinMaxDiscount.setText(builder.toString());
            labelRetailCardItem.setText(R.string.TEXT_ECARD);
        }

        @Override
        public void onClick(View v) {
            // The listener decides what the dialog shows, because no card is passed to it.
            iMicroAdapterListener.actionOpenECardDialog();
        }
    }

}
