/*
 * Loads the offline recent list. Each request cancels the LoadRecentSearchTask held in the field,
 * starts a fresh one through the task manager, and delivers its response to the list view as page
 * 1. No user id is passed to the task. Load-more requests do nothing.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.fragment.IBaseListFragmentView;
import com.pellavio.ui.tasks.LoadRecentSearchTask;
import com.pellavio.utils.UtilFuntions;

public class OfflineRecentFragmentPresenter extends BaseFragmentPresenter {

    private LoadRecentSearchTask recentSearchTask;

    private IBaseListFragmentView baseFragmentView;
    private ITaskManager taskManager;

    public OfflineRecentFragmentPresenter(@NonNull IBaseListFragmentView baseFragmentView, @NonNull ITaskManager taskManager) {
            this.baseFragmentView = baseFragmentView;
            this.taskManager = taskManager;
    }

    @Override
    public void onRequestData() {
        // Runs before the field is replaced, while the earlier task can still be reached for
        // cancelling.
        UtilFuntions.checkAndCancelTasks(recentSearchTask);
        recentSearchTask = new LoadRecentSearchTask(getActivity(), new OnAsyncTaskCallBack<LoadRecentSearchTask.ListRestaurantResponse2>() {
            @Override
            public void onPostExecute(LoadRecentSearchTask.ListRestaurantResponse2 listRestaurantResponse) {
                // Page 1 is fixed, since onRequestLoadMore never asks for more.
                baseFragmentView.onDataReceived(listRestaurantResponse, 1);
            }
        });
        taskManager.executeTaskMultiMode(recentSearchTask);
    }

    @Override
    public void onRequestLoadMore() {

    }
}
