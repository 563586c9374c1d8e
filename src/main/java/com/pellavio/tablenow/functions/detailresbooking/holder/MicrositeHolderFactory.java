/*
 * Maps each view-holder type constant to the holder class and item layout for the restaurant
 * detail list. The checks run in sequence and the first matching type wins. Any type not listed
 * falls back to a line divider holder, so an unknown type never yields null. Every holder receives
 * this factory, which keeps the item-click listener it was given at construction.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class MicrositeHolderFactory extends BaseRvViewHolderFactory {
    /**
     * Passed only to the more-info and video holders, the two rows here that take the click
     * listener.
     */
    private OnItemRvClickedListener onItemRvClickedListener;

    public MicrositeHolderFactory(FragmentActivity activity, OnItemRvClickedListener onItemRvClickedListener) {
        super(activity);
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TNRvViewHolderType.BASE_RES_INFO) {
            return new ResInforHolder(viewGroup, R.layout.tn_item_res_infor, this);
        }


        if (viewType == TNRvViewHolderType.TYPE_DIVIDER) {
            return new DividerHoldel(viewGroup, R.layout.tn_item_divider, this);
        }


        if (viewType == TNRvViewHolderType.TABLE_BOOKING) {
            return new TableBookingHolder(viewGroup, R.layout.tn_item_table_booking, this);
        }


        if (viewType == TNRvViewHolderType.BASE_MAP) {
            return new MapResHolder(viewGroup, R.layout.tn_item_map_res, this);
        }

        if (viewType == TNRvViewHolderType.FACILITIES_RES) {
            return new FacilitiesResHolder(viewGroup, R.layout.tn_item_facilities, this);
        }


        if (viewType == TNRvViewHolderType.MORE_INFO) {
            // Unlike most holders created here, this one also receives the click listener.
            return new ResMoreInforHolder(viewGroup, R.layout.tn_item_res_more_info, onItemRvClickedListener, this);
        }

        if (viewType == TNRvViewHolderType.TYPE_LINE_DIVIDER) {
            return new LineDividerHodel(viewGroup, R.layout.tn_item_line_divider, this);
        }


        if (viewType == TNRvViewHolderType.INDEX_MICROSITE) {
            return new IndexHodel(viewGroup, R.layout.tn_item_index, this);
        }


        if (viewType == TNRvViewHolderType.PHOTO_OF_RES) {
            return new PhotoHolder(viewGroup, R.layout.tn_item_photo, this);
        }

        if (viewType == TNRvViewHolderType.VIDEO_RES) {
            return new VideoHolder(viewGroup, R.layout.tn_item_video, onItemRvClickedListener, this);
        }
        // Default for any unrecognized type: an empty line divider, so the list still renders
        // instead of failing.
        return new LineDividerHodel(viewGroup, R.layout.tn_item_line_divider, this);
    }
}
