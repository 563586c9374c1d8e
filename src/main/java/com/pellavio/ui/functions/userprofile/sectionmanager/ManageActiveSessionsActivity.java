/*
 * Hosts the active-sessions list fragment and adds a menu action that clears every login session.
 * The done menu item is retitled and, once the user confirms in a dialog, it starts a one-off task
 * calling CloudService.clearAllSeesions. When that call succeeds while the fragment is still
 * visible, the activity returns a logout result, reports the expired token as a broadcast and as
 * an event, and then finishes.
 */
package com.pellavio.ui.functions.userprofile.sectionmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.events.LoginTokenExpiredEvent;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.configs.AppConfigs;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.MainActivity;

public class ManageActiveSessionsActivity extends BaseCompatActivity {
    private ManageActiveSessionsFragment manageActiveSessionsFragment;
    /**
     * Kept so that a second clear request can cancel one still running before a new task replaces
     * it.
     */
    private BaseAsyncTask<Object, Object, CloudResponse> clearAllSeesionLoader;

    @Override
    protected int layoutId() {
        return R.layout.common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(com.pellavio.payment.R.string.txt_manage_active_session);
        manageActiveSessionsFragment = ManageActiveSessionsFragment.newInstance();
        // Extras are forwarded only when present, so the fragment gets no arguments for an intent
        // without extras.
        if (getIntent() != null && getIntent().getExtras() != null) {
            manageActiveSessionsFragment.setArguments(getIntent().getExtras());
        }
        replaceFragment(com.pellavio.tablenow.R.id.content, manageActiveSessionsFragment);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int menuId() {
        return com.pellavio.base.R.menu.menu_done;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Only the done item is handled here; every other item goes to the base class, which
        // decides the return value.
        switch (item.getItemId()) {
            case com.pellavio.base.R.id.item_menu_done:
                confirmClearSeesion();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void confirmClearSeesion() {
        // Nothing is cleared until this listener runs, so the dialog acts as the only gate before
        // the request.
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllSeesion();
            }
        };
        QuickDialogs.showAlertNoAndOther(this,
                com.pellavio.payment.R.string.DELETE_ALL_SESSIONS,
                com.pellavio.payment.R.string.CONFIRM_DELETE_ALL_SESSIONS,
                com.pellavio.base.R.string.TEXT_DELETE, clickListener);
    }

    private void clearAllSeesion() {
        // Cancels any earlier clear task first, so repeated confirmations never leave two requests
        // running.
        UtilFuntions.checkAndCancelTasks(clearAllSeesionLoader);
        clearAllSeesionLoader = new BaseAsyncTask<Object, Object, CloudResponse>(this) {
            @Override
            protected CloudResponse doInBackgroundOverride(Object[] params) {
                return CloudService.clearAllSeesions();
            }
        };
        // The callback is attached before execute so the result has somewhere to go.
        clearAllSeesionLoader.setCallBack(clearAllSeesionCallback);
        clearAllSeesionLoader.execute();
    }

    private OnAsyncTaskCallBack clearAllSeesionCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse response) {
            // All three conditions must hold: a non-null response, HTTP OK, and the fragment still
            // visible. Otherwise the callback does nothing and shows no error.
            if (response != null && response.isHttpStatusOK()
                    && manageActiveSessionsFragment != null && manageActiveSessionsFragment.isVisible()) {
                // logout account
                Intent data = new Intent();
                // The caller can read this logout extra from the RESULT_OK data.
                data.putExtra("logout", true);
                ManageActiveSessionsActivity.this.setResult(RESULT_OK, data);
                // MainActivity may not exist at this point, so the broadcast is sent only when an
                // instance is available.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().sendBroadcast(new Intent(AppConfigs.ACTION_LOGIN_TOKEN_EXPIRED));
                }

                // Published with a null argument so that event subscribers react to the logout as
                // well as broadcast receivers.
                LoginTokenExpiredEvent event = new LoginTokenExpiredEvent(null);
                DefaultEventManager.getInstance().publishEvent(event);
                // Finishing comes last, after the result has been set and both notifications have
                // gone out.
                ManageActiveSessionsActivity.this.finish();
            }
        }
    };

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared done menu item is retitled each time the menu is prepared, so it reads as the
        // clear-all action.
        menu.findItem(com.pellavio.base.R.id.item_menu_done).setTitle(R.string.TEXT_CLEAR_ALL_SEESIONS);
        return super.onPrepareOptionsMenu(menu);
    }
}
