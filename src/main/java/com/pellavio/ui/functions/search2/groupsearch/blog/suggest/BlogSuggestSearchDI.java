/*
 * Fetches blog suggestions. Each buildData call hands the previously held suggestion task to
 * checkAndCancelTasks and then starts a SuggestSearchArticlesTask. That task is built from only
 * the inherited query text and city id, so unlike the result search it has no paging cursor or
 * sort type. The response goes to the given callback through the task manager.
 */
package com.pellavio.ui.functions.search2.groupsearch.blog.suggest;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.SearchArticleResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SuggestSearchArticlesTask;
import com.pellavio.utils.UtilFuntions;

public class BlogSuggestSearchDI extends SearchDI<SearchArticleResponse, ISearchEvent> {
    /**
     * Holds only the latest suggestion request, so the next call can cancel it. It is null until
     * the first buildData.
     */
    private SuggestSearchArticlesTask mSuggestSearchArticlesTask;

    public BlogSuggestSearchDI(@NonNull BaseCommonViewDIPresenter basePresenter, ITaskManager taskManager, ISearchEvent iSearchEvent) {
        super(basePresenter,taskManager,iSearchEvent);
    }

    protected void buildData(OnAsyncTaskCallBack<SearchArticleResponse> callBack) {
        UtilFuntions.checkAndCancelTasks(mSuggestSearchArticlesTask);
        // Query text and city only; nextItemId and sortType are not sent for suggestions.
        mSuggestSearchArticlesTask = new SuggestSearchArticlesTask(getActivity(), text, cityId);
        // The callback is attached before the task is executed.
        mSuggestSearchArticlesTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSuggestSearchArticlesTask);
    }
}
