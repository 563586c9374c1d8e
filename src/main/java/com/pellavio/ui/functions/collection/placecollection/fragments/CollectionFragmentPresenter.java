/*
 * Forwards list requests to an ICollectionFragmentView: the first load, load-more and special
 * items bound to view type 1 all call its onRequestData, while other view types are ignored.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;

public class CollectionFragmentPresenter extends BaseFragmentPresenter {

    public ICollectionFragmentView collectionView;

    public CollectionFragmentPresenter(ICollectionFragmentView collectionFragmentView){
        collectionView = collectionFragmentView;
    }

    @Override
    public void onRequestData() {
        collectionView.onRequestData();
    }

    @Override
    public void onRequestLoadMore() {
        // Load-more reuses the same onRequestData call as a first load.
        collectionView.onRequestData();
    }

    @Override
    public void mappingSpecialRequestData(BaseRvViewModel baseRvViewModel) {
        switch ((baseRvViewModel.getBindToViewType())) {
            case 1:
                collectionView.onRequestData();
                break;
            default:
                break;

        }
    }
}
