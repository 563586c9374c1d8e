/*
 * A tab fragment that lists a collection through CollectionDetailViewPresenter, drawing a line
 * divider between items. The ICollectionDetail must be set with setCollectionDetail before
 * createViewPresenter runs, because the presenter only receives it at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.deliverynow.R;

public class CollectionListViewFragment extends BaseFragment<CollectionDetailViewPresenter> {
    private ICollectionDetail mCollectionDetail;

    public ICollectionDetail getCollectionDetail() {
        return mCollectionDetail;
    }

    public void setCollectionDetail(ICollectionDetail collectionDetail) {
        this.mCollectionDetail = collectionDetail;
    }

    @Override
    public void onTabVisible() {
    }

    @NonNull
    @Override
    public CollectionDetailViewPresenter createViewPresenter() {
        // The anonymous subclass only swaps in the divider, keeping the rest of the presenter's
        // behaviour.
        return new CollectionDetailViewPresenter(getActivity(), getCollectionDetail()) {
            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                return new SimpleDividerItemDecoration(getActivity(), R.drawable.line_divider);
            }
        };
    }
}
