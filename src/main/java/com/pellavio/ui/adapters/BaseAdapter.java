/*
 * Base RecyclerView adapter that keeps one list of items and sends view holder creation and
 * binding to a separate hook per row type. getItemViewType returns a type ordinal.
 * onCreateViewHolder and onBindViewHolder compare that ordinal with the built-in row types and
 * call the matching hook, and any other value goes to the multi hooks. Subclasses must implement
 * the normal-row hooks; the others default to returning null or doing nothing. The list-changing
 * methods do not notify the RecyclerView, so callers must do that after calling them.
 */
package com.pellavio.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.constants.Constants;
import com.pellavio.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * D is the item type held in mData; row positions are indexes into that list.
 */
public abstract class BaseAdapter<D> extends RecyclerView.Adapter<BaseRvViewHolder> {

    protected OnItemClickListener mOnItemClickListener;
    protected int mIndexLoadMore = -1;
    protected ArrayList<D> mData = new ArrayList<>();

    /**
     * The caller's list object is kept as is, so changes made through this adapter and through the
     * caller's reference affect the same list, and the empty list created at the field is
     * replaced.
     */
    public BaseAdapter(ArrayList<D> data) {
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
            // Any ordinal that is not a built-in type lands here, which is how subclasses add row
            // types of their own.
            return onCreateMultiViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseRvViewHolder baseHolder, int position) {
        // The type is asked for again at bind time, so it must give the same answer for a position
        // as it did when the holder was created.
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
        } else {
            onBindMultiViewHolder(baseHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Every entry counts as a row, including any placeholder entries a subclass adds to mData.
        return mData.size();
    }

    /**
     * None of these three methods calls a notify method, so the list on screen only changes after
     * the caller notifies the adapter.
     */
    public void reset() {
        mData.clear();
    }

    public void addData(ArrayList<D> ds) {
        mData.addAll(ds);
    }

    public void addData(D data) {
        mData.add(data);
    }

    /**
     * The default create hooks return null, so a subclass that reports a type must also override
     * that type's create hook.
     */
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


    protected BaseRvViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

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

    protected void onBindMultiViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    protected void onBindFooterViewHolder(BaseRvViewHolder baseHolder, int position) {
    }

    /**
     * Gives the number of built-in types, so subclasses can number extra types from here; with N
     * built-in entries, ordinals 0 to N-1 are taken and type N goes to the multi hooks.
     */
    public int getCountDefaultItemType() {
        return Constants.ItemViewType.values().length;
    }


    /**
     * Empty here; subclasses that show a loading row override this method and hiddenLoadMore.
     */
    public void showLoadMore(boolean isComputingLayout) {

    }

    public void hiddenLoadMore() {

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<D> getData() {
        return mData;
    }
}
