/*
 * Maps five fixed view type numbers to built-in holder classes, each inflated with its own layout.
 * Any other view type makes createViewHolder return null.
 */
package com.pellavio.base.listview.viewfactory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewholder.FakeViewHolder;
import com.pellavio.base.listview.viewholder.HeaderItemTextViewHolder;
import com.pellavio.base.listview.viewholder.LoadMoreBottomViewHolder;
import com.pellavio.base.listview.viewholder.LoadingDataStateItemViewHolder;
import com.pellavio.base.listview.viewholder.TextviewHolder;

public class DefaultViewHolderFactory extends BaseRvViewHolderFactory {

    public DefaultViewHolderFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType){
        BaseRvViewHolder baseRvViewHolder = null;
        switch (viewType) {
            case 7:
                baseRvViewHolder = new LoadMoreBottomViewHolder(parent, R.layout.item_loading_bottom_layout);
                break;
            case 5:
                baseRvViewHolder = new FakeViewHolder(parent, R.layout.fake_layout);
                break;
            case 9:
                // This is the only holder here that is passed the factory along with the parent
                // and the layout.
                baseRvViewHolder = new LoadingDataStateItemViewHolder(parent, R.layout.loading_view_state_wrap_content_layout, this);
                break;
            case 10:
                baseRvViewHolder = new HeaderItemTextViewHolder(parent,
                        R.layout.simple_item_header_text_view_layout);
                break;
            case 11:
                baseRvViewHolder = new TextviewHolder(parent,
                        R.layout.text_holder_layout);
                break;
        }
        // Callers must handle a null result for unmapped types, or use a subclass that covers
        // them.
        return baseRvViewHolder;
    }
}
