/*
 * Turns a list view type number into the matching view holder for the cart list. It stores the
 * listeners given at construction and hands each holder the listener it needs. It also passes
 * itself to every holder.
 */
package com.pellavio.deliverynow.deliverynow.funtions.grouporder.shoppingcarthostview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;

public class ShoppingCartHostViewHolderFactory extends BaseRvViewHolderFactory {

    private HeaderExpandableShoppingCartHolder.ActionExpandListener actionExpandListener;
    private OnItemClickGroupOrderDishListener onItemClickGroupOrderDishListener;
    private HeaderShoppingCartHostViewHolder.ActionRemoveListener actionRemoveListener;

    /**
     * Listeners are stored as given and only passed on when a holder is created, so a null
     * listener reaches that holder unchanged.
     */
    public ShoppingCartHostViewHolderFactory(FragmentActivity activity,
                                             OnItemClickGroupOrderDishListener hostViewItemListener,
                                             HeaderShoppingCartHostViewHolder.ActionRemoveListener actionRemoveListener,
                                            HeaderExpandableShoppingCartHolder.ActionExpandListener actionExpandListener) {
        super(activity);

        this.onItemClickGroupOrderDishListener = hostViewItemListener;
        this.actionRemoveListener = actionRemoveListener;
        this.actionExpandListener = actionExpandListener;
    }

    /**
     * Matching runs through the nested ternaries in order. A type outside 1, 2, 34 and 0, such as
     * 3, fails every test and returns null. The host-and-member holder is the only one built
     * without a listener.
     */
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {

        // 1: host header, 2: expandable header, 34: host and member header, 0: dish item
        return  viewType == 1 ?
                new HeaderShoppingCartHostViewHolder(parent, this,actionRemoveListener) :
                 viewType == 2 ?
                new HeaderExpandableShoppingCartHolder(parent, this,actionExpandListener) :
                viewType == 34 ?
                        new HeaderShoppingCartHostAndMemberHolder(parent,this ) :
                viewType == 0 ? new ItemShoppingCartHostViewHolder(parent, this, onItemClickGroupOrderDishListener) : null;
    }
}
