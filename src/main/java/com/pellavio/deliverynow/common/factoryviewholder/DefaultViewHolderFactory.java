/*
 * Builds holders for two shared list rows, the load-more indicator and the fake view, choosing
 * between them by viewType.
 */
package com.pellavio.deliverynow.common.factoryviewholder;

import android.app.Activity;
import android.view.ViewGroup;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.FakeViewHolder;

public class DefaultViewHolderFactory extends BaseViewHolderFactory {

    public DefaultViewHolderFactory(Activity activity) {
        super(activity);
    }

    @Override
    public BaseItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseItemViewHolder holder = null;
        switch (viewType) {
            // load more item
            case 2:
                holder = new ItemLoadMoreHolder(parent, R.layout.dn_load_more_item);
                break;
            // fake view item
            case 23:
                holder = new FakeViewHolder(parent, R.layout.dn_item_fake_view);
                break;
        }
        // Any other viewType leaves holder null, so an unknown type reaches the caller as null.
        return holder;
    }
}
