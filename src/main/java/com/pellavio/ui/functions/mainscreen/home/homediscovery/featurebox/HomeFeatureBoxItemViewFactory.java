/*
 * Builds the row holder for the featured-places list: model type 1 gets a
 * HomeFeatureBoxItemViewHolder with the mini layout, and any other type gets null.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.featurebox;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class HomeFeatureBoxItemViewFactory extends BaseRvViewHolderFactory {
    public HomeFeatureBoxItemViewFactory(FragmentActivity mActivity) {
        super(mActivity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int modelType) {
        // Type 1 is the view type HomeFeatureBoxViewPresenter sets on every place it loads.
        if (modelType == 1) {
            return new HomeFeatureBoxItemViewHolder(parent, R.layout.home_featurebox_item_layout_mini, this);
        }
        return null;
    }

}
