/*
 * Creates the row holders for the related-app list: every view type yields an ItemAppHolder on
 * item_related_app, and the factory's activity is passed so the row's button can open apps.
 */
package com.pellavio.ui.functions.relatedapp;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class RelatedAppFactory extends BaseRvViewHolderFactory {

    public RelatedAppFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemAppHolder(viewGroup, R.layout.item_related_app, getActivity());
    }
}
