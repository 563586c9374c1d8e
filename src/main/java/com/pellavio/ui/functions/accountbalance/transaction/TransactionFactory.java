/*
 * Creates list view holders for the transaction-history list by view type. Type 1 builds a normal
 * transaction row from transaction_item_layout. Type 8 builds a group row from
 * transaction_group_item_layout and also passes the hosting activity.
 */
package com.pellavio.ui.functions.accountbalance.transaction;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.accountbalance.transaction.viewholder.TransactionGroupViewHolder;
import com.pellavio.ui.functions.accountbalance.transaction.viewholder.TransactionNormalViewHolder;

public class TransactionFactory extends BaseRvViewHolderFactory {
    public TransactionFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 1 or 8 falls through the switch, so this null is returned.
        BaseRvViewHolder holder = null;
        switch (viewType){
            case 1:
                holder = new TransactionNormalViewHolder(parent, R.layout.transaction_item_layout,this);
                break;
            case 8:
                // Only the group holder receives the activity; the normal row holder gets just the
                // parent, layout and factory.
                holder = new TransactionGroupViewHolder(parent, R.layout.transaction_group_item_layout,this,activity);
                break;

        }
        return holder;
    }
}
