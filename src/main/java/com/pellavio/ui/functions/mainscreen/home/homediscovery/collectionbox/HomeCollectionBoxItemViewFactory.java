/*
 * Creates view holders for the horizontal collection box list, each bound to this factory. Only
 * view type 1 is known; it uses the mini item layout.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.collectionbox;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HomeCollectionBoxItemViewFactory extends BaseRvViewHolderFactory {

    public HomeCollectionBoxItemViewFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewtype) {
        BaseRvViewHolder viewHolder = null;
        // Type 1 is also the value that HomeCollectionBoxViewPresenter returns from getLayoutType;
        // any other type returns null.
        switch (viewtype) {
            case 1:
                viewHolder = new HomeCollectionBoxItemViewHolder(parentView, R.layout.home_collectionbox_item_layout_mini, this);
                break;
        }
        return viewHolder;
    }
}
