/*
 * Swipe-enabled version of the base RecyclerView adapter: one list of items, with holder creation
 * and binding sent to per-type hooks chosen by type ordinal. It also keeps a load-more row as a
 * null entry at the end of the list, whose index is stored in mIndexLoadMore, with -1 meaning
 * there is none. showLoadMore removes any earlier marker and appends a new one, and it notifies
 * the RecyclerView only when no layout is being computed. Appending and resetting data do not
 * notify, so callers must notify after them.
 */
package com.pellavio.ui.adapters;

import android.view.ViewGroup;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.constants.Constants;
import com.pellavio.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * Extends the swipe library's RecyclerView adapter so rows can be swiped open; positions are
 * indexes into mData.
 */
public abstract class BaseSwipeAdapter<D> extends RecyclerSwipeAdapter<BaseRvViewHolder> {

    protected OnItemClickListener mOnItemClickListener;
    protected int mIndexLoadMore = -1;
    protected ArrayList<D> mData = new ArrayList<>();

    /**
     * The caller's list object is kept as is, so both sides see the same changes, load-more null
     * entries included.
     */
    public BaseSwipeAdapter(ArrayList<D> data) {
        this.mData = data;
    }

    @Override
    public int getItemViewType(int position) {
        return Constants.ItemViewType.normal.ordinal();
    }

    @Override
    public BaseRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Constants.ItemViewType.normal.ordinal()) {
            return onCreateNormalViewHolder(parent, viewType);
        } else if (viewType == Constants.ItemViewType.header.ordinal()) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == Constants.ItemViewType.load_more.ordinal()) {
            return onCreateLoadMoreViewHolder(parent, viewType);
        } else if (viewType == Constants.ItemViewType.banner.ordinal()) {
            return onCreateBannerViewHolder(parent, viewType);
        } else if (viewType == Constants.ItemViewType.footer.ordinal()) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            // Unlike BaseAdapter there is no hook for other types, so any unknown type gets a null
            // holder.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder baseHolder, int position) {
        // Unknown types are not bound at all, matching the null holder created above.
        int itemViewType = getItemViewType(position);
        if (itemViewType == Constants.ItemViewType.normal.ordinal()) {
            onBindNormalViewHolder(baseHolder, position);
        } else if (itemViewType == Constants.ItemViewType.header.ordinal()) {
            onBindHeaderViewHolder(baseHolder, position);
        } else if (itemViewType == Constants.ItemViewType.load_more.ordinal()) {
            onBindLoadMoreViewHolder(baseHolder, position);
        } else if (itemViewType == Constants.ItemViewType.banner.ordinal()) {
            onBindBannerViewHolder(baseHolder, position);
        } else if (itemViewType == Constants.ItemViewType.footer.ordinal()) {
            onBindFooterViewHolder(baseHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void reset() {
        mData.clear();
    }

    /**
     * Despite its name, setData adds to the current list and does not replace it; call reset first
     * to replace the items.
     */
    public void setData(ArrayList<D> ds) {
        mData.addAll(ds);
    }

    public void setData(D data) {
        mData.add(data);
    }

    public ArrayList<D> getData() {
        return mData;
    }

    protected BaseRvViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected BaseRvViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected BaseRvViewHolder onCreateBannerViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected abstract BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected BaseRvViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected void onBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    protected void onBindLoadMoreViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    protected void onBindBannerViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    protected abstract void onBindNormalViewHolder(BaseRvViewHolder baseHolder, int position);

    protected void onBindFooterViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    /**
     * Example: 10 items and no marker gives a null at index 10, an insert notification at 10, and
     * mIndexLoadMore = 10. Calling it again first removes that null, notifies a removal at 10,
     * then inserts a new null at 10. When isComputingLayout is true, both notifications are
     * skipped because RecyclerView rejects notify calls during layout, and the caller must notify
     * later.
     */
    public void showLoadMore(boolean isComputingLayout) {
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        // A removal is notified only if an old marker existed and hiddenLoadMore actually took it
        // out.
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1 && !isComputingLayout) {
            notifyItemRemoved(oldIndexLoadMore);
        }
        // a null item marks the load-more row
        D itemLoadMore = null;
        mData.add(itemLoadMore);
        if (!isComputingLayout) {
            notifyItemInserted(mData.size() - 1);
        }
        mIndexLoadMore = mData.size() - 1;
    }

    /**
     * Removes the entry only if the stored index is still inside the list and still holds null;
     * otherwise the index is left as it is. It never notifies, so callers must notify the removal
     * themselves.
     */
    public void hiddenLoadMore() {
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && mData.get(mIndexLoadMore) == null) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
