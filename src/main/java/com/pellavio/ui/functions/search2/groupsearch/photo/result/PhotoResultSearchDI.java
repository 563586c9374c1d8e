/*
 * Runs the photo search for the result list. Each buildData call passes the held PhotoSearchLoader
 * to UtilFuntions.checkAndCancelTasks. It then creates a new loader from the inherited text,
 * cityId, nextItemId and sortType, sets the caller's callback, and executes it through the task
 * manager.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.result;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.functions.search2.groupsearch.photo.task.PhotoSearchLoader;
import com.pellavio.ui.functions.search2.groupsearch.photo.task.PhotoSearchResponse;
import com.pellavio.utils.UtilFuntions;

public class PhotoResultSearchDI extends SearchDI<PhotoSearchResponse, ISearchEvent> {
    private PhotoSearchLoader mSearchArticlesTask;
    public PhotoResultSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent searchEvent) {
        super(viewDataPresenter, taskManager, searchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<PhotoSearchResponse> callBack) {
        // Only the newest loader is referenced, so the old one is handed over here before the
        // field is replaced.
        UtilFuntions.checkAndCancelTasks(mSearchArticlesTask);
        mSearchArticlesTask = new PhotoSearchLoader(getActivity(),text,cityId,nextItemId,sortType);
        mSearchArticlesTask.setCallBack(callBack);
        taskManager.executeTaskMultiMode(mSearchArticlesTask);
    }
}
