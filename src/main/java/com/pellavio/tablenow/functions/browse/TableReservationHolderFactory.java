/*
 * Creates the view holders for the reservation browse list, choosing by view type. Type 1 builds a
 * reservation row and type 2 a reservation header, each from its own layout. Any other type goes
 * to DefaultViewHolderFactory. The factory passes itself to each holder, which later reaches the
 * activity through it.
 */
package com.pellavio.tablenow.functions.browse;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.tablenow.R;

public class TableReservationHolderFactory extends DefaultViewHolderFactory {

    public TableReservationHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        BaseRvViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new TableReservationHolder(viewGroup, R.layout.tn_item_table_reservation, this);
                break;
            case 2:
                holder = new HeaderReservationHolder(viewGroup, R.layout.tn_partial_header_reservation, this);
                break;
            default:
                // Unknown view types fall back to the parent factory instead of failing here.
                holder = super.createViewHolder(viewGroup, viewType);
                break;
        }
        return holder;
    }
}
