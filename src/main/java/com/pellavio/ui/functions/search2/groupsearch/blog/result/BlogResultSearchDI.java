/*
 * Fetches full blog search results. Each buildData call first hands the previously held task to
 * checkAndCancelTasks. It then starts a new SearchArticlesTask built from the inherited query
 * text, city id, nextItemId and sort type. The callback is attached before the task manager
 * executes the task, so the response reaches the caller's callback.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.result;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SearchArticlesTask;
import com.pellavio.utils.UtilFuntions;

public class BlogResultSearchDI extends SearchDI<SearchArticleResponse, ISearchEvent> {
    /**
     * Holds only the most recent request, so the next buildData can pass it to
     * checkAndCancelTasks. It is null before the first call.
     */
    private SearchArticlesTask mSearchArticlesTask;

    public BlogResultSearchDI(@NonNull BaseCommonViewDIPresenter basePresenter, ITaskManager taskManager, ISearchEvent iSearchEvent) {
        super(basePresenter, taskManager, iSearchEvent);
    }

    protected void buildData(OnAsyncTaskCallBack<SearchArticleResponse> callBack) {
        UtilFuntions.checkAndCancelTasks(mSearchArticlesTask);
        // Unlike the suggestion search, this request also carries nextItemId and sortType.
        mSearchArticlesTask = new SearchArticlesTask(getActivity(), text, cityId, nextItemId, sortType);
        // The callback is set before execution so that no response can arrive without it.
        mSearchArticlesTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSearchArticlesTask);
    }

}
