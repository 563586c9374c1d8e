/*
 * Passes list requests from the base presenter to the home view: the first load and load-more both
 * call the view's onRequestData, so paging is not told apart here.
 */
package com.pellavio.ui.functions.homescreen;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;

public class HomeFragmentPresenter extends BaseFragmentPresenter {

    public IHomeFragmentView feedPhotoView;

    public HomeFragmentPresenter(IHomeFragmentView feedPhotoView) {
        this.feedPhotoView = feedPhotoView;
    }

    @Override
    public void onRequestData() {
        feedPhotoView.onRequestData();
    }

    @Override
    public void onRequestLoadMore() {
        feedPhotoView.onRequestData();
    }

    @Override
    public void mappingSpecialRequestData(BaseRvViewModel model) {
        // Only models bound to view type 1 trigger a new request; any other type is ignored.
        switch (model.getBindToViewType()) {
            case 1:
                feedPhotoView.onRequestData();
                break;

            default:
                break;
        }
    }

}
