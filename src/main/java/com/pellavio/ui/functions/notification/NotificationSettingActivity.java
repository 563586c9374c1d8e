/*
 * Shows the notification settings screen: a master switch for receiving push, plus entry rows for
 * social, subscribed-place and city settings that are enabled only while the switch is on.
 * Toggling the switch flips the stored value at once, shows a saving label and runs
 * UpdateSettingTask, whose callbacks either confirm the new value or flip it back. The reset
 * action restores defaults through NotificationSettings and, for a logged-in user, also starts two
 * ResetUserSettingTask runs. Closing the screen publishes a NotificationUpdateSettingEvent.
 */
package com.pellavio.ui.functions.notification;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.City;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.NotificationUpdateSettingEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.NewNotificationSettingDetailCompatActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.notification.tasks.ResetUserSettingTask;
import com.pellavio.ui.functions.notification.tasks.UpdateSettingTask;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;

public class NotificationSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(R.layout.notification_configs_screen, 0);
        setTitle(R.string.LABEL_NOTIFICATION);
        View llUserSetting = findViewById(R.id.llUserSetting);
        // The user-setting section is shown only to logged-in users, and the rows inside still
        // check login again before opening.
        if (FoodyAction.isLogin()) {
            llUserSetting.setVisibility(View.VISIBLE);
        } else {
            llUserSetting.setVisibility(View.GONE);
        }
        ((CheckBox)findViewById(R.id.chkChoPhepNhanThongBao)).setChecked(NotificationSettings.getInstance().isReceivePush());
        findViewById(R.id.actionClearAllSelection).setOnClickListener(this::onClick_ClearAllSelection);
        findViewById(R.id.llSocial).setOnClickListener((view) -> showUserSetting(1));
        // The row and the checkbox both route to the same handler, so tapping either one toggles
        // the setting once.
        findViewById(R.id.llChoPhepNhanThongBao).setOnClickListener(this::onClick_ReceivePushButton);
        findViewById(R.id.chkChoPhepNhanThongBao).setOnClickListener(this::onClick_ReceivePushButton);
        // The city row opens the detail screen with the current switch state, the search filter
        // cities as choices and the CityPush field name as the setting key.
        findViewById(R.id.llDialy).setOnClickListener((v) -> {
            Intent intent = new Intent(this, NewNotificationSettingDetailCompatActivity.class);
            boolean enableNotification = ((CheckBox)findViewById(R.id.chkChoPhepNhanThongBao)).isChecked();
            intent.putExtra("enableNotification", enableNotification);
            intent.putExtra("setting_title", getString(R.string.TITLE_NOTIFICATION_GEOGRAPHIC));
            ArrayList<Property> value = GlobalData.getInstance().getSearchFilterCities();
            intent.putExtra("list_item", value);
            intent.putExtra("Setting", NotificationSettings.Fields.CityPush.name());
            intent.putExtra("country_bar_visible", true);
            startActivity(intent);
        });
        // When there are no social push options, the row is hidden together with the view just
        // before it in the same parent; for example, a row at index 4 also hides the child at
        // index 3.
        ArrayList<Property> listTuongTacXaHoi = GlobalData.getInstance().getMetaData().getListSocialPushSetting();
        if (listTuongTacXaHoi == null || listTuongTacXaHoi.isEmpty()) {
            View itemView = findViewById(R.id.llTuongTacXaHoi);
            itemView.setVisibility(View.GONE);
            LinearLayout parrent = (LinearLayout) findViewById(R.id.llTuongTacXaHoi).getParent();
            int indexChildView = parrent.indexOfChild(itemView);
            parrent.getChildAt(indexChildView - 1).setVisibility(View.GONE);
        }
        // The same hiding rule applies to the system notification row when there are no system
        // push options.
        ArrayList<Property> listSystemPushSetting = GlobalData.getInstance().getMetaData().getListSystemPushSetting();
        if (listSystemPushSetting == null || listSystemPushSetting.isEmpty()) {
            View itemView = findViewById(R.id.llThongBaoTuHeThong);
            itemView.setVisibility(View.GONE);
            LinearLayout parrent = (LinearLayout) findViewById(R.id.llThongBaoTuHeThong).getParent();
            int indexChildView = parrent.indexOfChild(itemView);
            parrent.getChildAt(indexChildView - 1).setVisibility(View.GONE);
        }
        findViewById(R.id.llSubcribePlaces).setOnClickListener((v) -> showUserSetting(2));
        validEnableUi();
    }

    @Override
    protected String getScreenName() {
        return "NotificationSettingScreen";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event carries null, so listeners get only the signal that settings may have changed.
        DefaultEventManager.getInstance().publishEvent(new NotificationUpdateSettingEvent(null));
    }

    /**
     * The argument tells the next screen which list to show: 1 comes from the social row and 2
     * from the subscribed places row. Without a login user, it opens sign-in with request code 180
     * instead.
     */
    private void showUserSetting(int SOCIAL_SUBSCRIBER) {
        if (UserManager.getInstance().getLoginUser() != null) {
            boolean enableNotification = ((CheckBox)findViewById(R.id.chkChoPhepNhanThongBao)).isChecked();

            Intent intent = new Intent(this, UserSettingsFragment.class);
            intent.putExtra("enableNotification", enableNotification);
            intent.putExtra("SOCIAL_SUBSCRIBER", SOCIAL_SUBSCRIBER);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SignInFoodyActivity.class);
            startActivityForResult(intent, 180);
        }
    }

    /**
     * Takes the enabled state of the three setting rows from the checkbox, not from
     * NotificationSettings, so it must be called after the checkbox has been updated.
     */
    private void validEnableUi() {
        CheckBox chkChoPhepNhanThongBao = findViewById(R.id.chkChoPhepNhanThongBao);
        boolean enable = chkChoPhepNhanThongBao.isChecked();
        UtilFuntions.setViewAndChildrenEnabled(findViewById(R.id.llSocial), enable);
        UtilFuntions.setViewAndChildrenEnabled(findViewById(R.id.llSubcribePlaces), enable);
        UtilFuntions.setViewAndChildrenEnabled(findViewById(R.id.llDialy), enable);
    }

    private void onClick_ReceivePushButton(View v) {
        // Disabling the row blocks a second toggle while the save is in progress, and both
        // callbacks enable it again.
        findViewById(R.id.llChoPhepNhanThongBao).setEnabled(false);
        ((TextView) findViewById(R.id.txtSavingStatus)).setTextColor(Color.parseColor("#555555"));
        findViewById(R.id.txtSavingStatus).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txtSavingStatus)).setText("Saving...");

        // The stored value is flipped before the task runs; for example, while push is on it
        // stores "no".
        String s = NotificationSettings.getInstance().isReceivePush() ? "no" : "yes";
        NotificationSettings.getInstance().setReceivePush(s);

        UpdateSettingTask updateSettingTask = new UpdateSettingTask(this, new UpdateSettingTask.NotificationUpdateListener() {
            @Override
            public void onSaveSuccess() {
                findViewById(R.id.llChoPhepNhanThongBao).setEnabled(true);
                findViewById(R.id.txtSavingStatus).setVisibility(View.GONE);

                // On success, the stored value is passed to NotificationsUtils and the checkbox is
                // set from it, overriding the checkbox's own click toggle.
                boolean isReceivePush = NotificationSettings.getInstance().isReceivePush();
                NotificationsUtils.getInstance().setAllowServerPushNotification(isReceivePush);

                ((CheckBox) findViewById(R.id.chkChoPhepNhanThongBao)).setChecked(isReceivePush);
                validEnableUi();
            }

            @Override
            public void onFailSuccess() {
                findViewById(R.id.llChoPhepNhanThongBao).setEnabled(true);
                findViewById(R.id.txtSavingStatus).setVisibility(View.GONE);

                // On failure, the same flip is applied again, which restores the value held before
                // the click, and the checkbox follows it.
                String s = NotificationSettings.getInstance().isReceivePush() ? "no" : "yes";
                NotificationSettings.getInstance().setReceivePush(s);
                ((CheckBox) findViewById(R.id.chkChoPhepNhanThongBao)).setChecked(NotificationSettings.getInstance().isReceivePush());
                validEnableUi();
            }

        });
        updateSettingTask.execute();
    }

    private void onClick_ClearAllSelection(View v) {
        // The button is disabled both through the lookup and through the clicked view, and its
        // label shows the saving text until a callback restores it.
        findViewById(R.id.actionClearAllSelection).setEnabled(false);
        ((TextView) v.findViewById(R.id.actionClearAllSelection)).setText(com.pellavio.base.R.string.TEXT_SAVING);
        v.setEnabled(false);

        City defaultCity = GlobalData.getInstance().getDefaultCity();
        // With no default city, the reset receives an empty id.
        String defaultCityId = defaultCity == null ? "" : defaultCity.getId();
        NotificationSettings.getInstance().reset(this, defaultCityId, new UpdateSettingTask.NotificationUpdateListener() {
            @Override
            public void onSaveSuccess() {
                // Each callback posts its view work with runOnUiThread, so the views are touched
                // on the UI thread whichever thread reports the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.actionClearAllSelection).setEnabled(true);
                        ((TextView) v.findViewById(R.id.actionClearAllSelection)).setText(com.pellavio.deliverynow.R.string.TEXT_RESET_DEFAULT);

                        ((CheckBox) findViewById(R.id.chkChoPhepNhanThongBao)).setChecked(NotificationSettings.getInstance().isReceivePush());
                        // After a successful reset, the settings are marked as no longer manually
                        // set.
                        NotificationSettings.getInstance().setManualSetting(false);

                        validEnableUi();
                    }
                });
            }

            @Override
            public void onFailSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path re-enables the clicked view and restores its label but
                        // leaves the checkbox unchanged.
                        v.setEnabled(true);
                        ((TextView) v.findViewById(R.id.actionClearAllSelection)).setText(com.pellavio.deliverynow.R.string.TEXT_RESET_DEFAULT);

                        validEnableUi();
                    }
                });
            }
        });

        // Only a logged-in user gets the two realtime reset tasks, with values 1 and 0. Each is
        // wrapped separately, so an exception while starting the first does not skip the second.
        if (UserManager.getInstance().getLoginUser() != null) {
            try {
                new ResetUserSettingTask(this, NotificationSettings.UserSetting.realtime.name(), 1).execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                new ResetUserSettingTask(this, NotificationSettings.UserSetting.realtime.name(), 0).execute();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
