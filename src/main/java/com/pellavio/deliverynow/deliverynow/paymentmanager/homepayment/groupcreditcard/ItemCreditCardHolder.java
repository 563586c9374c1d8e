/*
 * Binds one check-list row for a card: a selected or unselected icon, plus the description
 * rendered as HTML. A tap is passed to the listener as that row's index and model.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.homepayment.groupcreditcard;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.R;

public class ItemCreditCardHolder extends BaseRvViewHolder<ItemCheckListModel<CyberCard>, BaseViewListener, ItemCreditCardFactory> {
    private ImageView icSelect;
    private TextView txtNameCard;
    private OnItemRvClickedListener<ItemCheckListModel<CyberCard>> listener;

    public ItemCreditCardHolder(ViewGroup parentView, @LayoutRes int resId, ItemCreditCardFactory holderFactory, OnItemRvClickedListener<ItemCheckListModel<CyberCard>> listener) {
        super(parentView, resId, holderFactory);
        this.listener = listener;
    }

    @Override
    protected void initView() {
        icSelect = (ImageView) findViewById(R.id.ic_select);
        txtNameCard = (TextView) findViewById(R.id.txt_name_card);
    }

    @Override
    protected void renderData(@NonNull ItemCheckListModel<CyberCard> itemCreditCard, final int index) {

        // The icon is chosen from the model's checked state on every bind, so recycled rows never
        // keep a stale tick.
        icSelect.setImageResource(itemCreditCard.isChecked() ? R.drawable.ic_single_selected : R.drawable.ic_single_un_select);
        // Html.fromHtml parses the description, so any markup in it is shown as styled text rather
        // than raw tags; SPANNABLE lets the spans stay editable.
        txtNameCard.setText(Html.fromHtml(itemCreditCard.getDescription()), TextView.BufferType.SPANNABLE);
        // The lambda captures the index and model from this bind; it is replaced on the next bind,
        // so a recycled row reports its current item. With a null listener the tap is ignored.
        itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onItemClicked(itemView, index, itemCreditCard);
        });
    }
}
