/*
 * Makes position 0 a header row and shows a null data entry as a load-more row; every other entry
 * uses the inherited normal row. The header is an empty transparent view whose visibility follows
 * the showSpace flag, and clicks on it go to the optional OnClickHeaderListener.
 */
package com.pellavio.ui.adapters;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.BaseSwipeMenu;

import java.util.ArrayList;

public class RestaurantNearMeAdapter extends RestaurantAdapter {

    public interface OnClickHeaderListener {
        void onClick();
    }

    private boolean showSpace = false;
    private RestaurantNearMeAdapter.OnClickHeaderListener listener;

    public RestaurantNearMeAdapter(ArrayList<Restaurant> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whatever mData holds at index 0. Later positions are load_more
        // when their entry is null and normal otherwise.
        int viewType = Constants.ItemViewType.normal.ordinal();

        if (position == 0) {
            viewType = Constants.ItemViewType.header.ordinal();
        } else {
            Restaurant res = mData.get(position);
            if (res == null)
                viewType = Constants.ItemViewType.load_more.ordinal();

        }
        return viewType;
    }

    @Override
    protected BaseRvViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        int bodyId = R.layout.transparent_header_view;
        View view = LayoutInflater.from(parent.getContext()).inflate(bodyId, parent, false);
        return new BaseRvViewHolder(view) {
            @Override
            protected void initView() {

            }

            @Override
            protected void renderData(@NonNull Object item, int position) {

            }
        };
    }

    @Override
    protected void onBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
        // Visibility is applied again on every bind, so a flag change shows only through the
        // notifyItemChanged(0) calls in showSpace and hideSpace.
        baseHolder.itemView.setVisibility(showSpace ? View.VISIBLE : View.GONE);
        baseHolder.itemView.setOnClickListener((v) -> {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    @Override
    protected BaseSwipeMenu getSwipeMenu() {
        return null;
    }

    public void showSpace() {
        showSpace = true;
        notifyItemChanged(0);
    }

    public void hideSpace() {
        showSpace = false;
        notifyItemChanged(0);
    }

    public void setOnClickHeaderListener(RestaurantNearMeAdapter.OnClickHeaderListener listener) {
        this.listener = listener;
    }
}
