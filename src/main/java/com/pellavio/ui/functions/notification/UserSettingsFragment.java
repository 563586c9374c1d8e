/*
 * Shows and edits the user's push notification mode for one of two channels, chosen by the
 * SOCIAL_SUBSCRIBER intent extra: social activity (1) or subscribed places (any other value).
 * createView sets titles and icons, then loadConfigSocial fills the checkboxes. It uses the cached
 * "type,time" string in NotificationSettings, or asks GetSocialConfigTask when nothing is cached.
 * Each checkbox click or picked time starts a UserUpdater that sends the new mode to CloudService.
 * On HTTP 200 the task caches the new string; on any failure the clicked checkbox is flipped back.
 * The field type remembers the last realtime or daily choice, so enableAction can restore it when
 * mCheckNone is checked again.
 */
package com.pellavio.ui.functions.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.SocialUserNotifyResponse;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.functions.notification.tasks.GetSocialConfigTask;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UtilFuntions;

public class UserSettingsFragment extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Used for daily mode until a cached, fetched or picked time replaces it; it is in 24-hour
     * "HH:mm" form because the time picker splits the caption on the colon.
     */
    private static final String DEFAULT_TIME = "20:00";
    private CheckBox mCheckTucThoi, mCheckHangNgay, mCheckNone;
    private TextView mCapTionHangNgayTime, mCapTionHangNgay;
    /**
     * Current daily time as "HH:mm", sent by UpdateSettingToServerDaily through getTime(); the
     * load paths only overwrite it with non-empty values, so it keeps "20:00" when the cache holds
     * no time.
     */
    private String time = DEFAULT_TIME;
    /**
     * Last delivery mode as a UserSetting name; the click handlers never set it to none, so
     * turning notifications off and on resends the previous mode, while a cached none entry makes
     * re-enabling fall back to realtime.
     */
    private String type = NotificationSettings.UserSetting.realtime.name();
    /**
     * Most recently started update; each helper hands the previous task to
     * UtilFuntions.checkAndCancelTasks before replacing it, so this field only refers to the
     * newest request.
     */
    private UserUpdater mUserUpdater;
    /**
     * Hour and minute read back from the picker when its choose button is pressed.
     */
    private int currentCloseHour;
    private int currentCloseMinute;
    /**
     * When false, createView attaches no click listeners and makes the checkboxes unclickable, so
     * the screen only displays the stored mode.
     */
    private boolean enableNotification = false;

    // 1 = social notifications, anything else = subscribed places
    private int SOCIAL_SUBSCRIBER = 1;

    /**
     * createView overwrites this field from the enableNotification intent extra, so a value set
     * before createView runs does not survive it.
     */
    public void setEnableNotification(boolean enableNotification) {
        this.enableNotification = enableNotification;
    }


    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        createView();
    }

    @Override
    protected void setUpData() {
        //do nothing
    }

    @Override
    protected void loadData() {
        //do nothing
    }

    @Override
    protected String getScreenName() {
        return "UserSettingsScreen";
    }

    @Override
    protected int layoutId() {
        return R.layout.user_notify_config;
    }

    protected void createView() {
        // Absent extras default to channel 1 (social) and a read-only screen.
        SOCIAL_SUBSCRIBER = getIntent().getIntExtra("SOCIAL_SUBSCRIBER", 1);
        enableNotification = getIntent().getBooleanExtra("enableNotification", false);

        if (SOCIAL_SUBSCRIBER == 1) {
            ((TextView) findViewById(R.id.txtNotifTitle)).setText(getString(R.string.TITLE_NOTIFICATION_SOCIAL_2));
            setTitle(R.string.TITLE_NOTIFICATION_SOCIAL);
        } else {
            ((TextView) findViewById(R.id.txtNotifTitle)).setText(getString(R.string.TITLE_NOTIFICATION_SUBSCRIBE));
            setTitle(R.string.TITLE_NOTIFICATION_SUBSCRIBE);
        }

        setIconFor();

        mCheckTucThoi = findViewById(R.id.chbTucThoi);
        mCheckHangNgay = findViewById(R.id.chbHangNgay);

        mCapTionHangNgayTime = findViewById(R.id.tvCaptionHangNgayTime);
        mCapTionHangNgayTime.setText(" " + DEFAULT_TIME);

        mCapTionHangNgay = findViewById(R.id.tvCaptionHangNgay);
        mCheckNone = findViewById(R.id.chbNone);

        if (enableNotification) {
            mCheckHangNgay.setOnClickListener(this);
            mCheckTucThoi.setOnClickListener(this);
            mCheckNone.setOnClickListener(this);

            // The picker opens only while this row is enabled; enableAction and the click handlers
            // enable it only when the daily checkbox ends up checked.
            findViewById(R.id.llChooseTime).setOnClickListener(v ->
                onClick_ChonGioThongBao());

            loadConfigSocial();
        } else {
            // The read-only screen still loads the stored mode so the checkboxes show it.
            loadConfigSocial();
            mCheckNone.setClickable(false);
            mCheckTucThoi.setClickable(false);
            mCheckHangNgay.setClickable(false);
        }
    }

    /**
     * All three mode icons get the same drawable: the social icon for channel 1, the location icon
     * for any other channel.
     */
    private void setIconFor() {
        int id = R.drawable.activities_social;

        if (SOCIAL_SUBSCRIBER != 1) {
            id = R.drawable.ic_notif_location;
        }
        ((ImageView)findViewById(R.id.imageView6)).setImageResource(id);
        ((ImageView)findViewById(R.id.imageView4)).setImageResource(id);
        ((ImageView)findViewById(R.id.imageView5)).setImageResource(id);
    }

    /**
     * Picks the cached string for the current channel; getSettingInfo decides whether it is enough
     * or the server must be asked.
     */
    private void loadConfigSocial() {
        if (SOCIAL_SUBSCRIBER == 1) {
            getSettingInfo(NotificationSettings.getInstance().getSocialPush());
        } else {
            getSettingInfo(NotificationSettings.getInstance().getSubscribedPush());
        }
    }

    /**
     * Example: "daily,07:30" gives type "daily" and time "07:30". Java's split drops trailing
     * empty strings, so "realtime," yields one element and time keeps its current value. Any
     * exception thrown while parsing shows the off state through updateUI with none.
     */
    private void getSettingInfo(String setting) {
        try {
            // cached setting is stored as "type,time"
            if (!TextUtils.isEmpty(setting)) {
                String[] settings = setting.split(",");
                type = settings[0];
                if (settings.length > 1) {
                    time = settings[1];
                }

                // Keeps the caption and the picker's parsing working when the stored time field is
                // present but empty.
                if (TextUtils.isEmpty(time)) {
                    time = DEFAULT_TIME;
                }
                updateUI(type, time);
            } else {
                // The response carries separate type/time pairs for the social and subscribed
                // channels, and only the pair matching SOCIAL_SUBSCRIBER is used. The fetched
                // value is not cached here; only UserUpdater writes the cache.
                new GetSocialConfigTask(this, new OnAsyncTaskCallBack<SocialUserNotifyResponse>() {
                    @Override
                    public void onPreExecute() {
                        //DO NOTHING
                    }

                    @Override
                    public void onPostExecute(SocialUserNotifyResponse o) {
                        if (SOCIAL_SUBSCRIBER == 1) {
                            type = o.getType();
                            if (!TextUtils.isEmpty(o.getTime())) {
                                time = o.getTime();
                            }
                            updateUI(o.getType(), o.getTime());
                        } else {
                            type = o.getTypeSubscribe();
                            if (!TextUtils.isEmpty(o.getTimeSubscribe())) {
                                time = o.getTimeSubscribe();
                            }
                            updateUI(o.getTypeSubscribe(), o.getTimeSubscribe());
                        }
                    }
                }).execute();
            }
        } catch (Exception e) {
            updateUI(NotificationSettings.UserSetting.none.name(), "");
            e.printStackTrace();
        }
    }

    /**
     * daily or realtime (case-insensitive) checks mCheckNone and that mode's box; any other value,
     * including none or null, unchecks mCheckNone. enableAction reads the field type, not this
     * parameter, so callers set the field first. The time caption changes only for daily.
     */
    private void updateUI(String type, String time) {
        if (NotificationSettings.UserSetting.daily.name().equalsIgnoreCase(type)) {//hang ngay
            mCheckHangNgay.setChecked(true);
            mCheckNone.setChecked(true);
            enableAction(true);
            mCapTionHangNgayTime.setText(" " + time);
        } else { //tuc thoi
            if (NotificationSettings.UserSetting.realtime.name().equalsIgnoreCase(type)) {
                mCheckTucThoi.setChecked(true);
                mCheckNone.setChecked(true);
                enableAction(true);
            } else {
                mCheckNone.setChecked(false);
                enableAction(false);
            }
        }

    }

    /**
     * Opens a non-cancelable 24-hour picker preset from the caption: " 20:00" is trimmed and split
     * into hour 20 and minute 0. The caption must therefore always hold "hour:minute".
     */
    public void onClick_ChonGioThongBao() {

        final View view = getLayoutInflater().inflate(R.layout.choose_time_1, null, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                (this));
        String[] arrayTime = mCapTionHangNgayTime.getText().toString().trim().split(":");
        int currentHour = NumberParseUtils.newInstance().parseInt(arrayTime[0].trim());
        int currentMinute = NumberParseUtils.newInstance().parseInt(arrayTime[1].trim());
        dialog.setView(view);
        dialog.setTitle(getResources().getString(R.string.TXT_CHOOSE_TIME));
        dialog.setCancelable(false);

        TimePicker mTimePicker = view.findViewById(R.id.TimePicker01);
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(currentHour);
        mTimePicker.setCurrentMinute(currentMinute);

        dialog.setPositiveButton(getResources().getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_CHOOSE),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        currentCloseHour = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentHour();
                        currentCloseMinute = ((TimePicker) view.findViewById(R.id.TimePicker01)).getCurrentMinute();
                        // Zero-pads each part: hour 7 and minute 5 become "07:05", matching the
                        // DEFAULT_TIME format.
                        String textHour = "" + (currentCloseHour < 10 ? ("0" + currentCloseHour) : currentCloseHour);
                        String textMinute = "" + (currentCloseMinute < 10 ? ("0" + currentCloseMinute)
                                : currentCloseMinute);

                        UtilFuntions.checkAndCancelTasks(mUserUpdater);
                        // The picked time is passed directly rather than via getTime(), so the
                        // field time and the caption change only after the server accepts it. The
                        // empty onFail leaves them as they were.
                        mUserUpdater = new UserUpdater(UserSettingsFragment.this, NotificationSettings.UserSetting.daily.name(), textHour + ":" + textMinute, new IWorker<String>() {

                            @Override
                            public void onSuccess(String obj, String msg) {
                                time = textHour + ":" + textMinute;
                                mCapTionHangNgayTime.setText(" " + time);
                            }

                            @Override
                            public void onFail(String errorMesage) {

                            }
                        });
                        mUserUpdater.execute();

                    }
                });

        // The negative button has no action of its own; AlertDialog closes on either button, and
        // with setCancelable(false) these buttons are the only way to close it.
        dialog.setNegativeButton(getResources().getString(R.string.NOTIFY_DEFAULT_TIME), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();

    }

    /**
     * The three helpers share one pattern: hand over the previous task, then start a UserUpdater
     * for one mode. none and realtime use the constructor without a time, so the server gets ""
     * and the cache gets "none," or "realtime,".
     */
    private void UpdateSettingToServerNone(IWorker<String> iWorker) {
        UtilFuntions.checkAndCancelTasks(mUserUpdater);
        mUserUpdater = new UserUpdater(this, NotificationSettings.UserSetting.none.name(), iWorker);
        mUserUpdater.execute();
    }

    private void UpdateSettingToServerDaily(IWorker<String> iWorker) {
        UtilFuntions.checkAndCancelTasks(mUserUpdater);
        mUserUpdater = new UserUpdater(this, NotificationSettings.UserSetting.daily.name(), getTime(), iWorker);
        mUserUpdater.execute();
    }

    private void UpdateSettingToServerRealtime(IWorker<String> iWorker) {
        UtilFuntions.checkAndCancelTasks(mUserUpdater);
        mUserUpdater = new UserUpdater(this, NotificationSettings.UserSetting.realtime.name(), iWorker);
        mUserUpdater.execute();

    }

    public String getTime() {
        return time;
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked() already holds the
     * new state. Each onFail flips the box back to its state before the click, including when
     * UserUpdater stops early because no user is logged in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mCheckNone works as the master switch. Checking it resends the remembered type:
            // daily with getTime(), any other value as realtime. Unchecking it sends none. On
            // success enableAction shows or clears the mode boxes to match.
            case R.id.chbNone:
                if (mCheckNone.isChecked()) {
                    if (NotificationSettings.UserSetting.daily.name().equalsIgnoreCase(type)) {
                        UpdateSettingToServerDaily(new IWorker() {
                            @Override
                            public void onSuccess(Object obj, String msg) {
                                enableAction(mCheckNone.isChecked());
                            }

                            @Override
                            public void onFail(String errorMesage) {
                                mCheckNone.setChecked(!mCheckNone.isChecked());
                            }
                        });
                    } else {
                        UpdateSettingToServerRealtime(new IWorker() {
                            @Override
                            public void onSuccess(Object obj, String msg) {
                                enableAction(mCheckNone.isChecked());
                            }

                            @Override
                            public void onFail(String errorMesage) {
                                mCheckNone.setChecked(!mCheckNone.isChecked());
                            }
                        });
                    }
                } else {
                    UpdateSettingToServerNone(new IWorker() {
                        @Override
                        public void onSuccess(Object obj, String msg) {
                            enableAction(mCheckNone.isChecked());
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            mCheckNone.setChecked(!mCheckNone.isChecked());
                        }
                    });
                }
                break;
            // Realtime and daily behave as an exclusive pair. On success the other box is set to
            // the opposite state, so unchecking realtime switches to daily with the current time
            // rather than turning notifications off. The time turns grey (#cecece) for realtime
            // and black for daily.
            case R.id.chbTucThoi:
                if (mCheckTucThoi.isChecked()) {
                    UpdateSettingToServerRealtime(new IWorker<String>() {

                        @Override
                        public void onSuccess(String obj, String msg) {
                            type = NotificationSettings.UserSetting.realtime.name();
                            mCheckHangNgay.setChecked(!mCheckTucThoi.isChecked());
                            mCapTionHangNgayTime.setTextColor(Color.parseColor("#cecece"));
                            findViewById(R.id.llChooseTime).setEnabled(mCheckHangNgay.isChecked());
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            mCheckTucThoi.setChecked(!mCheckTucThoi.isChecked());
                        }
                    });
                } else {
                    UpdateSettingToServerDaily(new IWorker<String>() {

                        @Override
                        public void onSuccess(String obj, String msg) {
                            type = NotificationSettings.UserSetting.daily.name();
                            mCheckHangNgay.setChecked(!mCheckTucThoi.isChecked());
                            mCapTionHangNgayTime.setTextColor(Color.parseColor("#000000"));
                            findViewById(R.id.llChooseTime).setEnabled(mCheckHangNgay.isChecked());
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            mCheckTucThoi.setChecked(!mCheckTucThoi.isChecked());
                        }
                    });
                }
                break;
            // Mirror of the realtime case: checking daily sends daily with the current time, and
            // unchecking it sends realtime.
            case R.id.chbHangNgay:
                if (mCheckHangNgay.isChecked()) {
                    UpdateSettingToServerDaily(new IWorker() {
                        @Override
                        public void onSuccess(Object obj, String msg) {
                            mCheckTucThoi.setChecked(!mCheckHangNgay.isChecked());
                            type = NotificationSettings.UserSetting.daily.name();
                            mCapTionHangNgayTime.setTextColor(Color.parseColor("#000000"));
                            findViewById(R.id.llChooseTime).setEnabled(mCheckHangNgay.isChecked());
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            mCheckHangNgay.setChecked(!mCheckHangNgay.isChecked());
                        }
                    });
                } else {
                    UpdateSettingToServerRealtime(new IWorker() {
                        @Override
                        public void onSuccess(Object obj, String msg) {
                            type = NotificationSettings.UserSetting.realtime.name();
                            mCheckTucThoi.setChecked(!mCheckHangNgay.isChecked());
                            mCapTionHangNgayTime.setTextColor(Color.parseColor("#cecece"));
                            findViewById(R.id.llChooseTime).setEnabled(mCheckHangNgay.isChecked());
                        }

                        @Override
                        public void onFail(String errorMesage) {
                            mCheckHangNgay.setChecked(!mCheckHangNgay.isChecked());
                        }
                    });
                }

                break;
            default:
                break;
        }

    }

    /**
     * false greys the time, unchecks both modes and disables the daily caption. true enables the
     * caption and checks daily or realtime from the field type; any non-daily value, including
     * none, shows realtime. Both mode boxes are enabled only when b is true, and the time row only
     * when daily ends up checked.
     */
    private void enableAction(boolean b) {
        if (!b) {
            mCapTionHangNgayTime.setTextColor(Color.parseColor("#cecece"));
            mCheckHangNgay.setChecked(false);
            mCheckTucThoi.setChecked(false);
            mCapTionHangNgay.setEnabled(false);
        } else {
            mCapTionHangNgay.setEnabled(true);
            if (NotificationSettings.UserSetting.daily.name().equalsIgnoreCase(type)) {
                mCapTionHangNgayTime.setTextColor(Color.parseColor("#000000"));
                mCheckHangNgay.setChecked(true);
                mCheckTucThoi.setChecked(false);
            } else {
                mCheckHangNgay.setChecked(false);
                mCheckTucThoi.setChecked(true);
                mCapTionHangNgayTime.setTextColor(Color.parseColor("#cecece"));
            }
        }

        mCheckHangNgay.setEnabled(b);
        mCheckTucThoi.setEnabled(b);
        findViewById(R.id.llChooseTime).setEnabled(mCheckHangNgay.isChecked());
    }

    /**
     * Sends one mode change for the channel in SOCIAL_SUBSCRIBER. Its type and time fields shadow
     * the activity's, so the cache receives exactly what was sent, not the screen's fields.
     * onPreExecuteOverride fills userId, which doInBackgroundOverride then passes to CloudService.
     */
    private class UserUpdater extends BaseAsyncTask<Void, Void, CloudResponse> {

        private String userId = "";
        private String type = "";
        /**
         * Stays "" when built with the three-argument constructor.
         */
        private String time = "";
        private IWorker<String> iWorker;

        public UserUpdater(Activity activity, String type, IWorker<String> iWorker) {
            super(activity, null);
            this.type = type;
            this.iWorker = iWorker;
        }

        public UserUpdater(Activity activity, String type, String time, IWorker<String> iWorker) {
            super(activity, null);
            this.type = type;
            this.time = time;
            this.iWorker = iWorker;
        }


        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.updateNotificationUserSettings(userId, type, time, SOCIAL_SUBSCRIBER);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse o) {

            // Only HTTP 200 counts as success; a null response or any other code calls onFail, and
            // the caller then undoes its checkbox change. After a success the cache holds a string
            // such as "daily,07:30" or "none,", which getSettingInfo reads the next time the
            // screen opens.
            if (o != null && o.getHttpCode() == 200) {
                iWorker.onSuccess("", "OK");
                String config = type + "," + time;
                if (SOCIAL_SUBSCRIBER == 1) {
                    NotificationSettings.getInstance().setSocialPush(config);
                } else {
                    NotificationSettings.getInstance().setSubscribedPush(config);
                }
                NotificationSettings.getInstance().setManualSetting(true);
            } else {
                iWorker.onFail("fail");
            }
        }

        @Override
        protected void onPreExecuteOverride() {
            // not logged in: open sign-in, roll back the checkbox and skip the request
            if (UserManager.getInstance().getLoginUser() == null) {
                Intent it = new Intent(UserSettingsFragment.this, SignInFoodyActivity.class);
                startActivityForResult(it, 180);
                // onFail runs before cancel so the caller's handler restores the checkbox even
                // though the request is never sent.
                iWorker.onFail("rollback");
                cancel(true);
            } else {
                // Reached only when a user is logged in; the id is needed by
                // doInBackgroundOverride.
                userId = UserManager.getInstance().getLoginUser().getId();
            }
        }
    }

}
