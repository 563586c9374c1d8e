/*
 * Loads recent searches for the list fragment. Each onRequestData call cancels any earlier
 * LoadRecentSearchTask, starts a new one through the task manager, and passes the result to the
 * list view. Paging is not supported.
 */
package com.pellavio.ui.functions.search2.recentlist;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.fragment.IBaseListFragmentView;
import com.pellavio.ui.tasks.LoadRecentSearchTask;
import com.pellavio.utils.UtilFuntions;

public class RecentSearchFragmentPresenter extends BaseFragmentPresenter {

    private LoadRecentSearchTask recentSearchTask;
    private ITaskManager taskManager;
    private IBaseListFragmentView<LoadRecentSearchTask.ListRestaurantResponse2> baseFragmentView;

    /**
     * The view is stored with a raw type and read back as IBaseListFragmentView of
     * ListRestaurantResponse2.
     */
    public RecentSearchFragmentPresenter(@NonNull IBaseListFragmentView baseFragmentView, @NonNull ITaskManager taskManager) {
        this.baseFragmentView = baseFragmentView;
        this.taskManager = taskManager;
    }

    @Override
    public void onRequestData() {
        // Cancelling the previous task first means only the newest request delivers data, so
        // overlapping refreshes do not append rows twice.
        UtilFuntions.checkAndCancelTasks(recentSearchTask);
        recentSearchTask = new LoadRecentSearchTask(getActivity(), new OnAsyncTaskCallBack<LoadRecentSearchTask.ListRestaurantResponse2>() {

            @Override
            public void onPostExecute(LoadRecentSearchTask.ListRestaurantResponse2 listRestaurantResponse) {
                // The result is passed on with a fixed second argument of 1.
                baseFragmentView.onDataReceived(listRestaurantResponse, 1);
            }
        });

        taskManager.executeTaskMultiMode(recentSearchTask);
    }

    @Override
    public void onRequestLoadMore() {

    }
}
