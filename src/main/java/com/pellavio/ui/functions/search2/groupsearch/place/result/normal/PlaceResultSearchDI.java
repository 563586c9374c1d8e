/*
 * Data interactor for the normal place-result list, built on the shared base class, which forwards
 * load-more requests only while the server reports more results than are loaded.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.result.normal;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.ui.functions.search2.groupsearch.place.result.PlaceResultSearchDIBase;

public class PlaceResultSearchDI extends PlaceResultSearchDIBase<IPlaceListenter> {

    public PlaceResultSearchDI(@NonNull PlaceResultSearchViewPresenter viewDataPresenter, ITaskManager taskManager,
                               IPlaceListenter iPlaceListenter) {
        super(viewDataPresenter, taskManager, iPlaceListenter);
    }

    @Override
    public void onRequestLoadMore() {
        // Paging stops once the loaded count reaches the total. For example, with 40 loaded of 40,
        // the request is dropped.
        if (currentTotalCount > resultCount) {
            super.onRequestLoadMore();
        }
    }

}
