/*
 * Fetches collection suggestions for the typed text. It builds a SuggestSearchCollectionTask from
 * only text and cityId and runs it through the task manager in multi mode. The caller's callback
 * receives the CollectionResponse.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.suggest;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SuggestSearchCollectionTask;
import com.pellavio.utils.UtilFuntions;

public class CollectionSuggestSearchDI extends SearchDI<CollectionResponse, ISearchEvent> {
    private SuggestSearchCollectionTask mSuggestSearchCollectionTask;

    public CollectionSuggestSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent searchEvent) {
        super(viewDataPresenter, taskManager, searchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<CollectionResponse> callBack) {
        // The prior suggestion task goes to checkAndCancelTasks before replacement, so the field
        // holds only the newest request.
        UtilFuntions.checkAndCancelTasks(mSuggestSearchCollectionTask);
        // No paging id or sort code is sent, unlike the result search.
        mSuggestSearchCollectionTask = new SuggestSearchCollectionTask(getActivity(),this.text, this.cityId);
        mSuggestSearchCollectionTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSuggestSearchCollectionTask);
    }
}
