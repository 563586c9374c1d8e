/*
 * Data interactor for restaurant suggestions. Each buildData call first passes the previous
 * suggestion task to checkAndCancelTasks. It then creates a new task for the current text and city
 * id, attaches the given callback and runs it through the task manager.
 */
package com.pellavio.ui.functions.search2.groupsearch.place.suggest;

import android.support.annotation.NonNull;

import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.SuggestRestaurantResponse;
import com.pellavio.ui.functions.search2.ISearchEvent;
import com.pellavio.ui.functions.search2.groupsearch.SearchDI;
import com.pellavio.ui.tasks.SuggestSearchRestaurantTask;
import com.pellavio.utils.UtilFuntions;

public class PlaceSuggestSearchDI extends SearchDI<SuggestRestaurantResponse, ISearchEvent> {

    /*--------------------------------TASK-------------------------------*/
    private SuggestSearchRestaurantTask mSuggestRestaurantTask;

    public PlaceSuggestSearchDI(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager, ISearchEvent iSearchEvent) {
        super(viewDataPresenter, taskManager, iSearchEvent);
    }

    @Override
    protected void buildData(OnAsyncTaskCallBack<SuggestRestaurantResponse> calback) {
        // The earlier task is handed for cancelling before a new request starts. The field then
        // holds the new task, so the next call can do the same with it.
        UtilFuntions.checkAndCancelTasks(mSuggestRestaurantTask);
        mSuggestRestaurantTask = new SuggestSearchRestaurantTask(getActivity(), text, cityId, null);
        mSuggestRestaurantTask.setCallBack(calback);
        taskManager.executeTaskMultiMode(mSuggestRestaurantTask);
    }
}
