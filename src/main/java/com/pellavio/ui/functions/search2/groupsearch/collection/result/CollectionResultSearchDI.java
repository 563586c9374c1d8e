/*
 * Fetches collection search results. It builds a SearchCollectionTask from the query state held by
 * SearchDI (text, cityId, nextItemId and sortType) and runs it through the task manager in multi
 * mode. The caller's callback receives the CollectionResponse.
 */
package com.pellavio.ui.functions.search2.groupsearch.collection.result;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SearchCollectionTask;
import com.pellavio.utils.UtilFuntions;

public class CollectionResultSearchDI extends SearchDI<CollectionResponse, ISearchEvent> {
    private SearchCollectionTask searchCollectionTask;

    public CollectionResultSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent searchEvent) {
        super(viewDataPresenter, taskManager, searchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<CollectionResponse> callBack) {
        // The previous task, if any, goes to checkAndCancelTasks before the field is replaced, so
        // the field tracks only the latest request.
        UtilFuntions.checkAndCancelTasks(searchCollectionTask);
        // Unlike the suggestion task, this request also carries nextItemId and sortType.
        searchCollectionTask = new SearchCollectionTask(getActivity(),this.text, this.cityId,this.nextItemId, this.sortType);
        searchCollectionTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(searchCollectionTask);
    }
}
