/*
 * Loads the user's login sessions into a one-column list and handles delete taps from each row. A
 * data interactor asks GetListLoginSessionTask for the list, for both first load and load-more,
 * and sends the result to onDataReceived. Deleting the current session runs LogoutTask and closes
 * the screen when the response is valid. Deleting any other session runs DeleteLoginSessionTask
 * and, on success, removes the row locally without a reload. Each kind of task is held in a field,
 * and the list and delete tasks cancel their predecessor before starting.
 */
package com.pellavio.login.sessionmanager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.login.R;
import com.pellavio.login.cloud.response.ListLoginSessionResponse;
import com.pellavio.login.task.DeleteLoginSessionTask;
import com.pellavio.login.task.GetListLoginSessionTask;
import com.pellavio.login.task.LogoutTask;
import com.pellavio.utils.FUtils;

public class ManageActiveSessionPresenter
        extends
        BaseHFLVRefreshPresenter<ListLoginSessionResponse, ManageActiveSessionFactory, BaseDataInteractor<ListLoginSessionResponse>>
        implements LoginSessionHolder.LoginSessionListener {

    /**
     * Each field holds the latest task of its kind so it can be cancelled or tracked while
     * running.
     */
    private GetListLoginSessionTask getListLoginSessionTask;
    private LogoutTask logoutTask;
    private DeleteLoginSessionTask deleteLoginSessionTask;

    public ManageActiveSessionPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Starts the first load as soon as the presenter is initialised.
        loadData();
    }

    /**
     * Row taps are ignored; only the delete button in a row acts.
     */
    @Override
    public void onItemClicked(View view, int position, Object dataItem) {

    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @NonNull
    @Override
    protected ManageActiveSessionFactory createHolderFactory() {
        // Passing this as the listener routes every row's delete tap to onDeleteSession.
        return new ManageActiveSessionFactory(getActivity(), this);
    }

    @Override
    protected void handleSuccessDataReceived(ListLoginSessionResponse result) {
        // Hands the response's session list to addAllData.
        addAllData(result.getLoginSessions());
    }

    @Override
    public void onDeleteSession(final LoginSessionModel loginSession, final int position) {
        // Nothing is deleted until the user confirms with the second button.
        AlertDialogUtils.showAlert(getActivity(),
                FUtils.getString(R.string.TEXT_NOTICE),
                FUtils.getString(R.string.msg_remove_session),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.L_ACTION_YES_DELETE),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the current session means logging out of this device
                        if (loginSession.isCurrent()) {
                            // The overridden callback runs LogoutTask's own handling first through
                            // super. It then closes the screen on a valid response or shows the
                            // cloud error dialog.
                            logoutTask = new LogoutTask(getActivity(), null) {
                                @Override
                                protected void onPostExecuteOverride(CloudResponse cloudResponse) {
                                    super.onPostExecuteOverride(cloudResponse);
                                    if (CloudUtils.isResponseValid(cloudResponse)) {
                                        ManageActiveSessionPresenter.this.getActivity().finish();
                                    } else {
                                        AlertDialogUtils.showAlertCloudDialog(
                                                ManageActiveSessionPresenter.this.getActivity(), cloudResponse);
                                    }
                                }
                            };
                            getTaskManager().executeTaskMultiMode(logoutTask);
                        } else {
                            deleteSession(loginSession, new OnAsyncTaskCallBack<CloudResponse>() {
                                @Override
                                public void onPostExecute(CloudResponse response) {
                                    if (CloudUtils.isResponseValid(response)) {
                                        // The position must lie in [0, size). With 3 rows,
                                        // position 3 or -1 skips the removal, while position 1
                                        // removes the middle row and refreshes the list.
                                        if (position > -1
                                                && position < getViewDataPresenter().getData().size()) {
                                            getViewDataPresenter().getData().remove(position);
                                            getViewDataPresenter().notifyDataSetChanged();
                                        }
                                    } else {
                                        AlertDialogUtils.showAlertCloudDialog(getActivity(),
                                                response);
                                    }
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Cancels any earlier delete before starting one for this session's id, so only the latest
     * delete task is left running.
     */
    private void deleteSession(LoginSessionModel loginSession, OnAsyncTaskCallBack<CloudResponse> callback) {
        FUtils.checkAndCancelTasks(deleteLoginSessionTask);
        deleteLoginSessionTask = new DeleteLoginSessionTask(getActivity(),
                loginSession.getId(), callback);
        getTaskManager().executeTaskMultiMode(deleteLoginSessionTask);
    }

    @Override
    public BaseDataInteractor<ListLoginSessionResponse> createDataInteractor() {
        // First load and load-more use the same request. The only difference is the nextItemId the
        // interactor holds when the task is built.
        return new BaseDataInteractor<ListLoginSessionResponse>(
                getViewDataPresenter(), getTaskManager()) {

            @Override
            public void onRequestData() {
                getListLoginSession();
            }

            @Override
            public void onRequestLoadMore() {
                getListLoginSession();
            }

            private void getListLoginSession() {
                // Cancels the previous list request so a refresh and a load-more do not both run
                // at once.
                FUtils.checkAndCancelTasks(getListLoginSessionTask);
                getListLoginSessionTask = new GetListLoginSessionTask(
                        getActivity(), nextItemId,
                        new OnAsyncTaskCallBack<ListLoginSessionResponse>() {
                            @Override
                            public void onPostExecute(
                                    ListLoginSessionResponse result) {
                                // The result goes back through the presenter's onDataReceived.
                                ManageActiveSessionPresenter.this.onDataReceived(result);
                            }
                        });
                ManageActiveSessionPresenter.this.getTaskManager().executeTaskMultiMode(getListLoginSessionTask);
            }
        };
    }
}
