/*
 * Builds the two row kinds of the draft-order list. Order rows are wired to the per-order delete
 * listener and the header row to the delete-all listener. Both listeners are fixed at construction
 * and attached to every holder this factory creates.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class ListDraftOrderViewHolderFactory extends BaseRvViewHolderFactory {

    private DraftOrderViewHolder.OnClickDeleteDraftOrderListener onClickDeleteDraftOrderListener;
    private ItemHeaderDraftOrderViewHolder.OnClickDeleteAllDraftOrderListener onClickDeleteAllDraftOrderListener;

    public ListDraftOrderViewHolderFactory(FragmentActivity activity,
                                           DraftOrderViewHolder.OnClickDeleteDraftOrderListener onClickDeleteDraftOrderListener,
                                           ItemHeaderDraftOrderViewHolder.OnClickDeleteAllDraftOrderListener onClickDeleteAllDraftOrderListener) {
        super(activity);
        this.onClickDeleteDraftOrderListener = onClickDeleteDraftOrderListener;
        this.onClickDeleteAllDraftOrderListener = onClickDeleteAllDraftOrderListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two handled below, and that null is what
        // gets returned.
        BaseRvViewHolder viewHolder = null;
        if (viewType == DNRvViewHolderType.TYPE_DRAFT_ORDER) {
            // The factory passes itself to each holder and then attaches the matching listener
            // through setEvent.
            DraftOrderViewHolder draftOrderViewHolder = new DraftOrderViewHolder(parent, this);
            draftOrderViewHolder.setEvent(onClickDeleteDraftOrderListener);
            viewHolder = draftOrderViewHolder;
        } else if (viewType == DNRvViewHolderType.TYPE_HEADER_DRAFT_ORDER) {
            ItemHeaderDraftOrderViewHolder holder = new ItemHeaderDraftOrderViewHolder(parent, this);
            holder.setEvent(onClickDeleteAllDraftOrderListener);
            viewHolder = holder;
        }
        return viewHolder;

    }
}
