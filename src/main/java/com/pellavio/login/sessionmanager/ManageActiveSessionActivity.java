/*
 * Hosts the session list presenter and adds an app bar header above the list. The done menu item
 * is relabelled as clear-all. After the user confirms in a dialog, it runs
 * ClearAllLoginSessionTask. A valid response reloads the list through the presenter, and any other
 * response shows the cloud error dialog. Only one clear-all task is kept, and any earlier one is
 * cancelled before a new one starts.
 */
package com.pellavio.login.sessionmanager;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.login.R;
import com.pellavio.login.task.ClearAllLoginSessionTask;
import com.pellavio.utils.FUtils;

public class ManageActiveSessionActivity extends
        BaseActivity<ManageActiveSessionPresenter> {
    /**
     * Holds the latest clear-all task so a repeated request can cancel it first.
     */
    private ClearAllLoginSessionTask clearAllLoginSessionTask;

    @Override
    protected CharSequence getActivityTitle() {
        return FUtils.getString(R.string.txt_manage_active_session);
    }

    @NonNull
    @Override
    public ManageActiveSessionPresenter createViewPresenter() {
        // The anonymous subclass exists only to add the app bar layout as a header and wire it
        // through initActivityHeaderUI.
        return new ManageActiveSessionPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.appbar_layout,
                        new BaseHFCommonPresenter.InitViewInterface() {

                            @Override
                            public void initView(View view) {
                                initActivityHeaderUI(view);
                            }
                        });
            }
        };
    }

    @Override
    protected String getScreenName() {
        return "Manage Active Session Screen";
    }

    @Override
    protected int menuId() {
        // menu_done must contain item_menu_done, which both onOptionsItemSelected and
        // onPrepareOptionsMenu look up.
        return R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the clear-all item and defers every other item to the base activity.
        boolean handler = true;
        if (item.getItemId() == R.id.item_menu_done) {
            confirmClearSession();
        } else {
            handler = super.onOptionsItemSelected(item);
        }
        return handler;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem would return null if the menu lacked item_menu_done, so this depends on menuId
        // supplying menu_done.
        menu.findItem(R.id.item_menu_done).setTitle(R.string.L_ACTION_CLEAR_ALL);
        return super.onPrepareOptionsMenu(menu);
    }

    private void confirmClearSession() {
        // The first listener only closes the dialog. The second closes it and then starts the
        // clear, so nothing is sent until the user picks delete.
        AlertDialogUtils.showAlert(this,
                FUtils.getString(R.string.DELETE_ALL_SESSIONS),
                FUtils.getString(R.string.CONFIRM_DELETE_ALL_SESSIONS),
                FUtils.getString(R.string.L_ACTION_NO),
                FUtils.getString(R.string.TEXT_DELETE),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearAllSession();
                    }
                });
    }

    private void clearAllSession() {
        // Cancels any earlier clear-all task so two clear requests are not left running together.
        FUtils.checkAndCancelTasks(clearAllLoginSessionTask);
        clearAllLoginSessionTask = new ClearAllLoginSessionTask(this, true,
                new OnAsyncTaskCallBack<CloudResponse>() {
                    @Override
                    public void onPostExecute(CloudResponse response) {
                        // On success the list is reloaded from the server instead of being emptied
                        // locally.
                        if (CloudUtils.isResponseValid(response)) {
                            viewPresenter.refresh();
                        } else {
                            AlertDialogUtils.showAlertCloudDialog(
                                    ManageActiveSessionActivity.this, response);
                        }
                    }
                });
        clearAllLoginSessionTask.executeTaskMultiMode();
    }
}
