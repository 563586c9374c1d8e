/*
 * Lists Property items as rows showing a name and a selected tick, and reports a tapped row to one
 * OnItemRvClickedListener. Binding reads the mData list inherited from BaseAdapter and shows the
 * tick only for items whose selected flag is set. A tap marks the tapped item selected before the
 * listener is called, and the listener gets a null view.
 */
package com.pellavio.ui.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Property;
import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class SortPropertyPlaceAdapter extends BaseAdapter<Property> {
    /**
     * Receives row taps; when it is null, a tap does nothing at all, not even marking the item
     * selected.
     */
    private OnItemRvClickedListener onItemRvClickedListener;

    public SortPropertyPlaceAdapter(ArrayList<Property> data, OnItemRvClickedListener onItemRvClickedListener) {
        super(data);
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected BaseRvViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_place, parent, false);
        return new SortPlaceHolder(view);
    }

    @Override
    protected void onBindNormalViewHolder(BaseRvViewHolder baseHolder, int position) {
        if (baseHolder instanceof SortPlaceHolder){
            SortPlaceHolder holder = (SortPlaceHolder) baseHolder;
            // A null list or a null entry returns early, so the recycled row keeps whatever it
            // last displayed.
            if (mData == null || mData.get(position) == null) return;

            Property property = mData.get(position);
            holder.tvName.setText(property.getName());

            // GONE rather than INVISIBLE, so unselected rows give up the space the tick would
            // take.
            if (property.isSelected()){
                holder.ivSelected.setVisibility(View.VISIBLE);
            }else {
                holder.ivSelected.setVisibility(View.GONE);
            }
        }
    }

    private class SortPlaceHolder extends BaseRvViewHolder {
        TextView tvName;
        ImageView ivSelected;
        public SortPlaceHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivSelected = view.findViewById(R.id.iv_selected);
            view.setOnClickListener(v -> {
                if (onItemRvClickedListener != null){
                    // getAdapterPosition is negative (NO_POSITION) while the row is being removed
                    // or the adapter has just changed, so the tap is dropped rather than indexing
                    // mData with -1.
                    int position = getAdapterPosition();
                    if (position < 0) return;
                    Property property = mData.get(position);
                    property.setSelected(true);
                    onItemRvClickedListener.onItemClicked(null, position, property);
                }
            });
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object data, int position) {

        }
    }
}
