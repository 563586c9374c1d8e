/*
 * Renders the "add new payment" row of the card list, where the only data-driven work is showing
 * or hiding a divider. The divider choice is fixed when the holder is constructed. It is then
 * applied each time a row is bound, because initView looks up the divider and button before
 * renderData runs.
 */
package com.pellavio.payment.cardmanager.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.payment.R;
import com.pellavio.payment.cardmanager.model.CardViewModel;

public class AddMoreItemViewHolder extends BaseRvViewHolder<CardViewModel, BaseViewListener, BaseRvViewHolderFactory> {
    /**
     * Defaults to true, so the two shorter constructors always produce a holder that shows the
     * divider.
     */
    private boolean isShowDivider = true;
    private View divider;
    private TextView btnAddNewPayment;

    public AddMoreItemViewHolder(ViewGroup parent, @LayoutRes int layoutid) {
        super(parent, layoutid);
    }

    public AddMoreItemViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    /**
     * This is the only constructor that can turn the divider off; the flag applies to every row
     * this holder binds.
     */
    public AddMoreItemViewHolder(ViewGroup parentView,
                                 @LayoutRes int resId,
                                 BaseRvViewHolderFactory holderFactory,
                                 boolean isShowDivider) {
        super(parentView, resId, holderFactory);
        this.isShowDivider = isShowDivider;
    }

    @Override
    protected void initView() {
        divider = findViewById(R.id.divider);
        btnAddNewPayment = findViewById(R.id.btnAddNewPayment);
    }

    /**
     * The model is ignored; visibility is set explicitly in both branches so a reused holder never
     * keeps the previous row's state.
     */
    @Override
    protected void renderData(CardViewModel data, int position) {
        if(isShowDivider) {
            divider.setVisibility(View.VISIBLE);
        }
        else {
            divider.setVisibility(View.GONE);
        }
    }
}
