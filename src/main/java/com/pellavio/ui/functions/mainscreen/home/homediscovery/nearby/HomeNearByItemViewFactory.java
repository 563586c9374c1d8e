/*
 * Creates view holders for the nearby-restaurants list, choosing the holder class and layout from
 * the view type.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.IMainHomeDiscovery;

public class HomeNearByItemViewFactory  extends BaseRvViewHolderFactory {


    public HomeNearByItemViewFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {

        BaseRvViewHolder viewHolder = null;
        // View type 1 gives the text card (HomeNearByItemViewHolder) and 133 gives the photo card.
        // Any other type, for example 2, leaves viewHolder null and returns null.
        if (viewType == 1) {
            viewHolder = new HomeNearByItemViewHolder(viewGroup, R.layout.home_nearby_item_layout_mini, this);
        } else if (viewType == 133) {
            viewHolder = new HomePhotoNearByItemViewHolder(viewGroup, R.layout.home_nearby_photo_item_layout_mini, this);
        }
        return viewHolder;
    }


    @NonNull
    public IMainHomeDiscovery getMainHomeDiscovery() {
        // Returns null here, so callers get no IMainHomeDiscovery unless a subclass overrides this
        // method.
        return null;
    }

}
