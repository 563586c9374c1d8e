/*
 * Stores whether pictures may be loaded over mobile data and keeps
 * GlobalData.allowMobileDataRequestPicture in step with that setting. The value lives in a private
 * SharedPreferences file named after this class, under Constants.EXTRA_SAVING_DATA, and defaults
 * to true. ViewPT drives the settings screen, showing a switch whose checked state is the inverse
 * of the stored value. checkMobileData can be called from any activity: it loads the value and,
 * the first time a mobile data connection is seen, shows a one-off notice. saveMobileDataAllow is
 * the writer that both paths use.
 */
package com.pellavio.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.pellavio.base.BaseActivity;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.utils.NetWork;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.tasks.BaseAsyncTaskResult;
import com.pellavio.utils.FUtils;

public class SettingsDataAndCacheActivity extends BaseActivity<SettingsDataAndCacheActivity.ViewPT> {
    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    @NonNull
    public ViewPT createViewPresenter() {
        return new ViewPT(this);
    }

    /**
     * Presenter for the screen's view; it inflates setting_data_and_cache and reacts to changes of
     * the saving-data switch.
     */
    public class ViewPT extends BaseViewPresenter implements CompoundButton.OnCheckedChangeListener {

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.setting_data_and_cache;
        }

        @Override
        protected void addHeaderFooter() {
            super.addHeaderFooter();
        }

        @Override
        protected void initUI(View view) {
            SettingsDataAndCacheActivity.this.initActivityHeaderUI(view);
            tvSavingData = (SwitchCompat) findViewById(R.id.tvSavingData);
        }

        @Override
        protected void initEvents() {
        }

        private SwitchCompat tvSavingData;

        @Override
        public void initData() {
            SharedPreferences sp = activity.getSharedPreferences(SettingsDataAndCacheActivity.class.getSimpleName(),
                    Context.MODE_PRIVATE);
            boolean allow = sp.getBoolean(Constants.EXTRA_SAVING_DATA, true);
            // the switch shows "saving data", the inverse of allowing mobile data for pictures
            tvSavingData.setChecked(!allow);
            // Writing the stored value back also copies it into GlobalData each time the screen
            // opens.
            saveMobileDataAllow(allow, activity);
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger a save.
            tvSavingData.setOnCheckedChangeListener(this);
            SettingsDataAndCacheActivity.this.setTitle(FUtils.getString(R.string.TEXT_DATA_AND_CACHE));
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked means saving data, so the inverse is stored: checking the switch saves false
            // and unchecking it saves true.
            saveMobileDataAllow(!isChecked, activity);
        }
    }

    public static void checkMobileData(final AppCompatActivity activity) {
        // Reads the preference off the main thread and returns true only for the first check made
        // while a mobile data connection is up.
        BaseAsyncTaskResult<Boolean> task = new BaseAsyncTaskResult<Boolean>(activity) {
            @Override
            protected Boolean doInBackgroundOverride(Object... params) {
                SharedPreferences sp = activity.getSharedPreferences(SettingsDataAndCacheActivity.class.getSimpleName(),
                        Context.MODE_PRIVATE);
                GlobalData.getInstance().allowMobileDataRequestPicture = sp.getBoolean(Constants.EXTRA_SAVING_DATA, true);
                // A separate flag in the same file; it is cleared only when the notice is due, so
                // checks made off mobile data leave it set for later.
                boolean isFirstTime = sp.getBoolean("firsttimeusemobiledata", true);
                if (isFirstTime && NetWork.isMobileDataNetworkConnected2(activity)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("firsttimeusemobiledata", false);
                    editor.commit();
                    return true;
                }
                return false;
            }
        };
        task.setCallBack(new OnAsyncTaskCallBack<Boolean>() {
            @Override
            public void onPostExecute(Boolean aBoolean) {
                // The OK button stores allow as true; the second button opens this settings screen
                // so the user can change the value.
                if (aBoolean) {
                    AlertDialogUtils.showAlert(
                            activity,
                            "",
                            FUtils.getString(R.string.FIRST_TIME_USE_MOBILE_DATA),
                            FUtils.getString(R.string.L_ACTION_OK),
                            FUtils.getString(R.string.SHOW_DATA_SETTING),
                            (dialog, which) -> {
                                SettingsDataAndCacheActivity.saveMobileDataAllow(true, activity);
                                dialog.dismiss();
                            },
                            (dialog, which) -> {
                                FoodyAction.openSettingsDataAndCached(activity);
                                dialog.dismiss();
                            }
                    ,false);
                }
            }
        }).executeTaskMultiMode();
    }

    /**
     * Uses commit, which writes synchronously, then updates the GlobalData flag so that loaders
     * see the new value without rereading preferences.
     */
    public static void saveMobileDataAllow(boolean allow, Context activity) {
        SharedPreferences sp = activity.getSharedPreferences(SettingsDataAndCacheActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(Constants.EXTRA_SAVING_DATA, allow);
        editor.commit();
        GlobalData.getInstance().allowMobileDataRequestPicture = allow;
    }
}
