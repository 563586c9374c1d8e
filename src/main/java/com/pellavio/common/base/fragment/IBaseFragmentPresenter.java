/*
 * Presenter calls for loading list data, loading more pages and mapping special items.
 */
package com.pellavio.common.base.fragment;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

public interface IBaseFragmentPresenter {
    void onRequestData();

    void onRequestLoadMore();

    void mappingSpecialRequestData(BaseRvViewModel item);
}
