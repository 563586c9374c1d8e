/*
 * Shows one bank card discount offer as a microsite row: the card image, the discount text, the
 * card name, an optional HTML title and a policy arrow. The item keeps the BankCard from
 * setMainData. The holder reports a tap anywhere on the row to the listener with its layout
 * position and view id. The item's onItemEvent opens the stored card through the listener's bank
 * card handler, whatever id it receives.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.BankCard;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.configs.PhotoConfig;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class BankCardItem extends SeparaterHolder implements ISeparaterItem<BankCardItem.ViewHolder, BankCard, IMicrosite> {

    private BankCard bankCard;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.bankcarditem;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inf, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_bank_card_item,parent,inf),iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public BankCard getMainData() {
        return bankCard;
    }

    @Override
    public void setMainData(BankCard data) {
        this.bankCard = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        iMicroImplEvent.getBankCardImpl().onViewBankCard(bankCard);
    }

    public static class ViewHolder extends SeparaterHolder.ViewHolder<BankCard> implements View.OnClickListener{

        ImageView img_card = findId(R.id.img_card);
        TextView tvCardTitle = findId(R.id.tvCardTitle);
        TextView txtMinMaxDiscount = findId(R.id.txtMinMaxDiscount);
        TextView labelRetailCardItem = findId(R.id.labelRetailCardItem);
        private final View arrow = findId(R.id.arrow);
        WebView txtTitleBankCard =  findId(R.id.txt_tile_bankcard);


        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(BankCard data) {
            tvCardTitle.setText(R.string.TEXT_DISCOUNT_ACCEPT_CARD);
            txtMinMaxDiscount.setText(data.getDiscount());
            labelRetailCardItem.setText(data.getName());
            // The arrow appears only for cards that have a policy.
            arrow.setVisibility(data.isPolicy() ? View.VISIBLE : View.GONE);
            // getTitle() must not be null, since it is trimmed. A title that is blank after
            // trimming hides the WebView, though the trimmed text is still loaded into it on the
            // next line.
            txtTitleBankCard.setVisibility(!TextUtils.isEmpty(data.getTitle().trim()) ? View.VISIBLE : View.GONE);
            // Loaded as HTML with a null base URL, so the title's markup is rendered rather than
            // shown as plain text.
            txtTitleBankCard.loadDataWithBaseURL(null, data.getTitle().trim(),"text/html; charset=utf-8","UTF-8", null);
            if (data.getPhoto() != null) {
                // The image URL is chosen for the fixed bank card width in PhotoConfig.
                String url = data.getPhoto().getBestResourceURLForSize(PhotoConfig.WIDTH_IMG_BANK_CARD);
                // The photo's bgcolor must be a string Color.parseColor accepts, such as
                // "#RRGGBB", or the call throws. It fills the view behind the image while the
                // image loads.
                img_card.setBackgroundColor(Color.parseColor(data.getPhoto().getBgcolor()));
                ImageLoader.getInstance().loadWithFitHighQuality(img_card.getContext(), img_card, url);
            }
        }

        @Override
        public void onClick(View v) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
        }
    }
}
