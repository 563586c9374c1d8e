/*
 * Photo suggestion data interactor: each buildData call starts a PhotoSuggestSearchTask for the
 * current text and cityId and hands the caller's callback to that task, so the response reaches
 * whoever requested it.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.suggest;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.PhotoSuggestSearchResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.PhotoSuggestSearchTask;
import com.pellavio.utils.UtilFuntions;

public class PhotoSuggestSearchDI extends SearchDI<PhotoSuggestSearchResponse, ISearchEvent> {

    private PhotoSuggestSearchTask mSuggestSearchArticlesTask;

    public PhotoSuggestSearchDI(@NonNull BaseCommonViewDIPresenter collectionViewDataPresenter, ITaskManager iTaskManager, ISearchEvent iSearchEvent) {
        super(collectionViewDataPresenter, iTaskManager, iSearchEvent);
    }

    @Override
    protected void buildData(final OnAsyncTaskCallBack<PhotoSuggestSearchResponse> callBack) {
        // The previous task is passed to checkAndCancelTasks before the field is overwritten,
        // leaving the field pointing only at the newest task.
        UtilFuntions.checkAndCancelTasks(mSuggestSearchArticlesTask);
        // text and cityId are fields inherited from SearchDI and hold the query state at the
        // moment of the call.
        mSuggestSearchArticlesTask = new PhotoSuggestSearchTask(getActivity(), text, cityId, null);
        mSuggestSearchArticlesTask.setCallBack(callBack);
        // Execution goes through the shared task manager rather than being started here directly.
        taskManager.executeTaskMultiMode(mSuggestSearchArticlesTask);
    }
}
