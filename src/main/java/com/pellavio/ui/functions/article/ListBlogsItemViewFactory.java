/*
 * Creates the view holders for the blog list: view type 1 gets a BlogItemViewHolder inflated from
 * article_latest_item_layout.
 */
package com.pellavio.ui.functions.article;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class ListBlogsItemViewFactory extends BaseRvViewHolderFactory {


    public ListBlogsItemViewFactory(FragmentActivity context) {
        super(context);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parentView, int viewType) {
        switch (viewType) {
            case 1: {
                return new BlogItemViewHolder(parentView, R.layout.article_latest_item_layout, this);
            }
            default:
                break;
        }
        // Any other view type returns null, so only type 1 produces a row.
        return null;
    }
}
