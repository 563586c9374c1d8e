/*
 * Creates row view holders for the saved-blog list. Only view type 1 is mapped, to a
 * BlogSavedViewHolder inflated from the saved-item layout.
 */
package com.pellavio.ui.functions.mainscreen.saved.blogsaved;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;

public class BlogSavedViewHolderFactory extends BaseRvViewHolderFactory{

    public BlogSavedViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than 1 leaves this null, and null is returned as is.
        BaseRvViewHolder viewHolder = null;
        switch (viewType){
            case 1:
                viewHolder=new BlogSavedViewHolder(viewGroup, R.layout.main_screen_blog_saved_item_layout, this);
                break;
        }
        return viewHolder;
    }
}
