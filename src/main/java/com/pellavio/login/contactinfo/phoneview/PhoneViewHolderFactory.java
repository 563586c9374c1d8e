package com.pellavio.login.contactinfo.phoneview;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;

/**
 * Builds the rows of the user's phone list; view type 1 is a phone row.
 */
public class PhoneViewHolderFactory extends BaseRvViewHolderFactory {
    public PhoneViewHolderFactory(FragmentActivity host) {
        super(host);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        if (viewType == PhoneItem.TYPE_PHONE) {
            viewHolder = new PhoneItemViewHolder(parent, R.layout.phone_item_layout, PhoneViewHolderFactory.this);
        }
        return viewHolder;
    }
}
