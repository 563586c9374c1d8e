/*
 * RecyclerView adapter whose items each report their own view type. Holder creation is delegated
 * to a factory keyed by that type, and binding passes the item and its position to the holder's
 * bindData. The constructor's list is held directly, so changes made through getData or reset
 * alter the caller's list, and the caller must notify the adapter.
 */
package com.pellavio.deliverynow.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.deliverynow.common.factoryviewholder.BaseViewHolderFactory;
import com.pellavio.deliverynow.common.listeners.OnItemClickListener;
import com.pellavio.deliverynow.deliverynow.models.ItemViewType;

import java.util.ArrayList;

public class BaseAdapter<D extends ItemViewType> extends  RecyclerView.Adapter<BaseItemViewHolder> {

    private BaseViewHolderFactory baseViewHolderFactory;
    /**
     * The constructor replaces this empty list with its argument, so a null argument makes the
     * item count and lookups throw.
     */
    protected ArrayList<D> data = new ArrayList<>();

    public BaseAdapter(ArrayList<D> data, BaseViewHolderFactory baseViewHolderFactory) {
        this.data = data;
        this.baseViewHolderFactory = baseViewHolderFactory;
    }

    @Override
    public int getItemViewType(int position) {
        // This value becomes the viewType given to onCreateViewHolder, so the factory has to
        // handle every type the items can return.
        return data.get(position).getItemViewType();
    }


    /*
        COMMON METHODS
     */
    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return baseViewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder baseHolder, int position) {
        baseHolder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void reset() {
        // Clears without notifying; the caller calls notifyDataSetChanged afterwards.
        data.clear();
    }

    /**
     * Stored for subclasses; nothing in this class reads it.
     */
    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ArrayList<D> getData(){
        return this.data;
    }

}
