/*
 * Dispatches home list rows to delegate adapters, such as EmptyAdapter and NoDataAdapter, each
 * reporting a RowsType ordinal as its view type.
 */
package com.pellavio.ui.functions.homescreen;

import android.content.Context;

import com.pellavio.ui.adapters.DelegateAdapter;
import com.pellavio.ui.adapters.DispatcherAdapter;

import java.util.List;

public class HomeAdapter extends DispatcherAdapter {
    public HomeAdapter(Context context, List<DelegateAdapter> adapters) {
        super(context, adapters);
    }

    @Override
    public int getTypeCount() {
        // One view type per constant, twelve in all; adding a constant raises the count, and
        // reordering shifts every delegate's ordinal.
        return HomeAdapter.RowsType.values().length;
    }

    public enum RowsType {
        HEADER,
        IMAGE,
        ACTION,
        COMMENT,
        VIEW_MORE,
        COLLECTION,
        RESTAURANT_SAVED,
        RESTAURANT_FEATURED,
        NO_DATA,
        SUMMARY,
        TOP_MEMBER, EMPTY,
    }
}
