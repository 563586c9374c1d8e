/*
 * Loads the offline collection for the logged-in user. Each data request cancels the previous
 * LoadOfflineCollectionTask, starts a new one through the task manager, and hands the result to
 * the list view as page 1. Load-more requests do nothing, since the fragment pages the returned
 * list itself.
 */
package com.pellavio.ui.functions.collection.placecollection.fragments.offlinelist;

import android.support.annotation.NonNull;

import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.base.fragment.IBaseListFragmentView;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.collection.placecollection.tasks.LoadOfflineCollectionTask;
import com.pellavio.utils.UtilFuntions;

public class OfflineCollectionFragmentPresenter extends BaseFragmentPresenter {

    private LoadOfflineCollectionTask loadOfflineCollectionTask;

    private IBaseListFragmentView baseFragmentView;
    private ITaskManager taskManager;

    public OfflineCollectionFragmentPresenter(@NonNull IBaseListFragmentView baseFragmentView, @NonNull ITaskManager taskManager) {
            this.baseFragmentView = baseFragmentView;
            this.taskManager = taskManager;
    }

    @Override
    public void onRequestData() {
        // Runs before the field is overwritten, while the previous task is still reachable.
        UtilFuntions.checkAndCancelTasks(loadOfflineCollectionTask);
        // Stays null when no user is logged in, and the task is still started with that null id.
        String idUserLogin = null;
        if (UserManager.getInstance() != null && UserManager.getInstance().getLoginUser() != null) {
            idUserLogin = UserManager.getInstance().getLoginUser().getId();
        }
        loadOfflineCollectionTask = new LoadOfflineCollectionTask(getActivity(), idUserLogin, new OnAsyncTaskCallBack<ListRestaurantOfflineCollectionResponse>() {
            @Override
            public void onPostExecute(ListRestaurantOfflineCollectionResponse listRestaurantResponse) {
                // Always reported as page 1, because this presenter never issues later pages.
                baseFragmentView.onDataReceived(listRestaurantResponse, 1);
            }
        });
        taskManager.executeTaskMultiMode(loadOfflineCollectionTask);
    }

    @Override
    public void onRequestLoadMore() {

    }
}
