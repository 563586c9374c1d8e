/*
 * View holder factory for the transaction history list. createViewHolder maps the normal row type
 * to a transaction row holder and the group header type to a group holder. It passes itself to
 * each holder, and it exposes the card given at construction and one shared double-tap guard.
 */
package com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.common.model.CyberCard;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.viewholder.TransactionGroupViewHolder;
import com.pellavio.deliverynow.deliverynow.paymentmanager.transactionhistory.viewholder.TransactionNormalViewHolder;
import com.pellavio.utils.DoubleTouchPrevent;

public class TransactionHistoryFactory extends BaseRvViewHolderFactory {
    /**
     * A single guard instance with a 1000 ms window is shared by every holder this factory
     * creates.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000L);
    private CyberCard cCard;

    public CyberCard getcCard() {
        return cCard;
    }

    public TransactionHistoryFactory(FragmentActivity activity, CyberCard cCard) {
        super(activity);
        this.cCard = cCard;
    }
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        switch (viewType) {
            case RvViewHolderType.TYPE_NORMAL:
                holder = new TransactionNormalViewHolder(parent, this);
                break;
            case RvViewHolderType.TYPE_HEADER_GROUP_ITEM:
                holder = new TransactionGroupViewHolder(parent, this);
                break;
            // Any other view type leaves the holder null, and null is returned.
            default:
                break;
        }
        return holder;
    }

    public DoubleTouchPrevent getTouchPrevent() {
        return touchPrevent;
    }
}
