/*
 * Renders one saved payment card row, with the label, optional divider, trailing icon and card
 * image all derived from the bound CardViewModel and the factory's mode. In select mode the
 * trailing icon becomes a small green check shown only for checked cards; otherwise it is an
 * always-visible arrow. renderData reads the factory through getViewFactory, so the constructors
 * that take no factory cannot support rendering.
 */
package com.pellavio.payment.cardmanager.viewholder;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.PaymentUtils;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.PaymentCardViewHolderFactory;
import com.pellavio.payment.cardmanager.model.CardViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;

public class PaymentCardItemViewHolder extends BaseRvViewHolder<CardViewModel, BaseViewListener, PaymentCardViewHolderFactory> {

    private ImageView icCardSelection, icItemMoreAction, imgFakeDivider;
    private TextView txtCardName;
    /**
     * This only takes effect on the first row, and it can be set to false only through the
     * four-argument constructor.
     */
    private boolean isShowDivider = true;
    public PaymentCardItemViewHolder(ViewGroup parent, @LayoutRes int layoutid) {
        super(parent, layoutid);
    }

    public PaymentCardItemViewHolder(ViewGroup parentView, @LayoutRes int resId, PaymentCardViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    public PaymentCardItemViewHolder(ViewGroup parentView,
                                     @LayoutRes int resId,
                                     PaymentCardViewHolderFactory holderFactory,
                                     boolean isShowDivider) {
        super(parentView, resId, holderFactory);
        this.isShowDivider = isShowDivider;
    }

    @Override
    protected void initView() {
        txtCardName = findViewById(R.id.tv_item_description);
        icCardSelection = findViewById(R.id.ic_item);
        imgFakeDivider = findViewById(R.id.img_fake_divider);
        icItemMoreAction = findViewById(R.id.ic_item_more_action);
    }

    @Override
    protected void renderData(CardViewModel data, int position) {
        // The label is parsed with Html.fromHtml, so any markup in the card type or formatted
        // number is rendered as styling rather than shown as text.
        txtCardName.setText(Html.fromHtml(data.getData().cardType + " " + PaymentUtils.getFormatPaymentCardNumber(data.getData(), true)));
        // The fake divider appears only above the list's first card, at position 0, and only while
        // the flag allows it; every other row hides it.
        if (position == 0 && isShowDivider) {
            imgFakeDivider.setVisibility(View.VISIBLE);
        } else {
            imgFakeDivider.setVisibility(View.GONE);
        }
        // Both the icon and its size change with the mode, so a holder reused across modes keeps
        // the 15-offset width and height even after switching back to the arrow.
        if (getViewFactory().isSelectMode()) {
            icItemMoreAction.setImageResource(R.drawable.vc_checked_green);
            icItemMoreAction.getLayoutParams().width = FUtils.getDimensionPixelOffset(R.dimen.item_offset15);
            icItemMoreAction.getLayoutParams().height = FUtils.getDimensionPixelOffset(R.dimen.item_offset15);
            if (data.isChecked()) {
                icItemMoreAction.setVisibility(View.VISIBLE);
            } else {
                icItemMoreAction.setVisibility(View.GONE);
            }
        } else {
            icItemMoreAction.setImageResource(R.drawable.ic_arrow_right);
            icItemMoreAction.setVisibility(View.VISIBLE);
        }
        // The image is requested at size 150. When there is no photo or the URL is empty, nothing
        // is loaded and the ImageView keeps whatever it last showed.
        if (data.getData().photo != null) {
            String imageUrl = data.getData().photo.getBestResourceURLForSize(150);
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().load(getContext(), icCardSelection, imageUrl);
            }
        }
    }
}
