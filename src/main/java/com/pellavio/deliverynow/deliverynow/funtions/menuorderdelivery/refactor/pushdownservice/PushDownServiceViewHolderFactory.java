/*
 * Maps the four view types of the push-down-service list to their holders, passing the factory
 * itself into each one. Only the load-more holder receives the click listener given at
 * construction. Any other view type yields null.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.refactor.pushdownservice;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class PushDownServiceViewHolderFactory extends BaseRvViewHolderFactory {

    /**
     * Attached to every load-more holder this factory creates; in PushDownServicePresenter it is
     * the presenter itself, which then loads the next page.
     */
    private ItemLoadMoreRelatedViewHolder.OnClickViewMoreRelatedListener onClickViewMoreRelatedListener;

    public PushDownServiceViewHolderFactory(FragmentActivity activity, ItemLoadMoreRelatedViewHolder.OnClickViewMoreRelatedListener onClickViewMoreRelatedListener) {
        super(activity);
        this.onClickViewMoreRelatedListener = onClickViewMoreRelatedListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder holder = null;
        if (viewType == DNRvViewHolderType.TYPE_PUSH_DOWN_SERVICE) {
            holder = new ItemPushDownServiceViewHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_HEADER) {
            holder = new ItemHeaderRelatedViewHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_RELATED) {
            holder = new ItemRelatedPushDownServiceViewHolder(parent, this);
        } else if (viewType == DNRvViewHolderType.TYPE_LOAD_MORE) {
            // The listener is set right after construction, so a load-more holder is never handed
            // out without its click target.
            ItemLoadMoreRelatedViewHolder viewHolder = new ItemLoadMoreRelatedViewHolder(parent, this);
            viewHolder.setEvent(onClickViewMoreRelatedListener);
            holder = viewHolder;
        }
        return holder;
    }
}
