/*
 * Page 0 of the collection detail pager. It reuses the list presenter but requests mode "full",
 * builds rows with the full-item factory and adds a divider.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;

public class CollectionFullViewFragment extends BaseFragment<CollectionDetailViewPresenter> {

    /**
     * Must be set, as the activity does, before createViewPresenter runs, because the presenter
     * receives it at construction.
     */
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
        return new CollectionDetailViewPresenter(getActivity(), getCollectionDetail()) {

            @Override
            public String getMode() {
                // Sent as the request's mode parameter instead of the base "list".
                return "full";
            }

            @NonNull
            @Override
            protected CollectionFullItemViewFactory createHolderFactory() {
                return new CollectionFullItemViewFactory(getActivity(), mCollectionDetail);
            }

            @Nullable
            @Override
            protected BaseDividerItemDecoration createItemDecoration() {
                // The divider uses the presenter's column count, which is 1 by default.
                return new DividerItemDecoration(getAdapter(), getDefaultNumberColumn(), 0, true);
            }
        };
    }
}
