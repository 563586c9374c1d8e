/*
 * Abstract RecyclerView adapter in which a null list entry stands for a load-more row and every
 * other entry is a normal row. View types are ViewType ordinals, and creation and binding dispatch
 * on them to overridable hooks. Subclasses must supply only the normal-row hooks, and load-more
 * rows get a default inflated layout. showLoadMore and hiddenLoadMore add and remove a null
 * placeholder whose index is kept in mIndexLoadMore.
 */
package com.pellavio.deliverynow.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.common.views.LoadMoreViewHolder;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType.ViewType;

import java.util.ArrayList;

@Deprecated
public abstract class BaseAdapterOld<D> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Index of the load-more placeholder in mData, or -1 when none is recorded.
     */
    protected int mIndexLoadMore = -1;
    protected ArrayList<D> mData = new ArrayList<>();


    public BaseAdapterOld(ArrayList<D> data) {
        mData = data;
    }

    @Override
    public int getItemViewType(int position) {

        int positionItemViewType;

        D item = mData.get(position);

        // Only null against non-null is checked, so header, banner, footer and other types are
        // never returned unless a subclass overrides this method.
        if (null == item) {
            positionItemViewType = ViewType.load_more.ordinal();
        } else {
            positionItemViewType = ViewType.normal.ordinal();
        }
        return positionItemViewType;
    }

    protected abstract BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // The header, banner, footer and multi hooks return null by default; a subclass that
        // reports those types overrides the matching hook to supply a holder.
        if (viewType == ViewType.normal.ordinal()) {
            holder = onCreateNormalViewHolder(parent, viewType);
        }else  if (viewType == ViewType.header.ordinal()){
            holder = onCreateHeaderViewHolder(parent, viewType);
        }  else if (viewType == ViewType.load_more.ordinal()) {
            holder = onCreateLoadMoreViewHolder(parent, viewType);
        }  else if (viewType == ViewType.banner.ordinal()){
            holder = onCreateBannerViewHolder(parent, viewType);
        } else if (viewType == ViewType.footer.ordinal()) {
            holder = onCreateFooterViewHolder(parent, viewType);
        } else {
            // Any other value, such as one at or above getCountDefaultItemType, goes to the multi
            // hook.
            holder = onCreateMultiViewHolder(parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {

        // The type is recomputed from the current entry at this position rather than read from the
        // holder.
        int viewType = getItemViewType(position);

        if (viewType == ViewType.normal.ordinal()) {
            onBindNormalViewHolder(baseHolder, position);
        } else if(viewType == ViewType.header.ordinal()) {
            onBindHeaderViewHolder(baseHolder, position);
        } else if (viewType == ViewType.load_more.ordinal()) {
            onBindLoadMoreViewHolder(baseHolder, position);
        } else if (viewType == ViewType.banner.ordinal()){
            onBindBannerViewHolder(baseHolder, position);
        } else if (viewType == ViewType.footer.ordinal()) {
            onBindFooterViewHolder(baseHolder, position);
        } else {
            onBindMultiViewHolder(baseHolder, position);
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
     * Appends without notifying, as does the single-item overload below; the caller notifies.
     */
    public void addData(ArrayList<D> data) {
        mData.addAll(data);
    }

    public void addData(D data) {
        mData.add(data);
    }

    protected abstract void onBindNormalViewHolder(BaseViewHolder baseHolder, int position);
    protected  BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType){
        return null;
    }
    protected BaseViewHolder onCreateLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dn_load_more_item, parent, false);
        return new LoadMoreViewHolder(view);
    }
    protected BaseViewHolder onCreateBannerViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
    protected void onBindHeaderViewHolder(BaseViewHolder baseHolder, int position){

    }
    protected void onBindLoadMoreViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected void onBindBannerViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected void onBindMultiViewHolder(BaseViewHolder baseHolder, int position) {

    }

    protected void onBindFooterViewHolder(BaseViewHolder baseHolder, int position) {

    }
    /**
     * Number of ViewType constants; ordinals below this belong to the built-in types, so values
     * from here up fall through to the multi hooks.
     */
    public int getCountDefaultItemType() {
        return ViewType.values().length;
    }

    /**
     * Example: with 10 items and a placeholder at 10, the old placeholder is removed and
     * notifyItemRemoved(10) is sent. A new null is then appended at 10 and notifyItemInserted(10)
     * is sent, leaving mIndexLoadMore at 10. When isComputingLayout is true, both notifications
     * are skipped, because RecyclerView rejects adapter changes during layout.
     */
    public void showLoadMore(boolean isComputingLayout) {
        int oldIndexLoadMore = mIndexLoadMore;
        hiddenLoadMore();
        // A removal is notified only when hiddenLoadMore actually removed an entry, which it
        // signals by setting mIndexLoadMore to -1.
        if (oldIndexLoadMore != -1 && mIndexLoadMore == -1 && !isComputingLayout) {
            notifyItemRemoved(oldIndexLoadMore);
        }
        D itemLoadMore = null;
        // A null entry is what getItemViewType maps to the load-more type.
        mData.add(itemLoadMore);
        if (!isComputingLayout) {
            notifyItemInserted(mData.size() - 1);
        }
        mIndexLoadMore = mData.size() - 1;
    }

    public void hiddenLoadMore() {
        // Removes only if the recorded index is in range and still holds null, so a real item that
        // moved into that slot is kept. When nothing is removed, the index is left unchanged. This
        // method sends no notification itself.
        if (mIndexLoadMore != -1 && mData.size() > mIndexLoadMore && mData.get(mIndexLoadMore) == null) {
            mData.remove(mIndexLoadMore);
            mIndexLoadMore = -1;
        }
    }


    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<D> getData() {
        return mData;
    }


}
