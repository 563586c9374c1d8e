/*
 * Routes list requests from the base fragment presenter to the facilities view. The initial load,
 * load-more and a special request on an item of view type 1 all call the view's onRequestData, so
 * load-more reloads the whole list instead of fetching a next page.
 */
package com.pellavio.ui.functions.merchanttool.info;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;

public class FacilitiesFragmentPresenter extends BaseFragmentPresenter {
    public IFacilitiesFragmentView fragmentView;

    public FacilitiesFragmentPresenter(IFacilitiesFragmentView collectionFragmentView) {
        this.fragmentView = collectionFragmentView;
    }

    @Override
    public void onRequestData() {
        fragmentView.onRequestData();
    }

    @Override
    public void onRequestLoadMore() {
        fragmentView.onRequestData();
    }

    @Override
    public void mappingSpecialRequestData(BaseRvViewModel model) {
        switch (model.getBindToViewType()){
            case 1:
                fragmentView.onRequestData();
        }
    }
}
