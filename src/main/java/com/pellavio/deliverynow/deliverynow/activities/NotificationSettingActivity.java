/*
 * Shows and edits the device's push notification settings. On load it fetches the server's
 * allow-push, promotion and city values, applies them to two switches and a city list, and only
 * then attaches the switch listeners. Each switch change, and a reset to defaults, posts the full
 * current state back through one post task, cancelling any post still in flight. After a
 * successful post, the allow-push flag is stored in NotificationsUtils and broadcast as an
 * UpdateNotifySettingEvent. The first load, pull-to-refresh and the error view's retry all go
 * through buildData, which also cancels a pending fetch first.
 */
package com.pellavio.deliverynow.deliverynow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.deliverynow.deliverynow.events.UpdateNotifySettingEvent;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.GetNotificationDeviceSettingTask;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.PostNotificationSettingTask;
import com.pellavio.deliverynow.deliverynow.views.LoadingDataStateView;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own views: clicks on the city row and the reset link, switch changes,
 * pull-to-refresh and the loading view's callbacks, of which only the error-view retry does
 * anything.
 */
public class NotificationSettingActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener, LoadingDataStateView.OnDataViewStateListener {

    // request code for choosing the cities that receive push
    private static final int REQUEST_CHOOSE_CITIES = 103;

    private LoadingDataStateView loadingDataStateView;
    private SwipeRefreshLayout swipeRefresh;

    private SwitchCompat switchAllowPush, switchPromotion;
    private LinearLayout llPromotion, llChooseCities;
    private TextView tvResetDefault;
    private AppCompatImageView imgNotify;
    private View llMainView;

    /**
     * Ids of the cities that receive push. Each initDefaultUI call replaces this with a fresh
     * list, and it is null until the first successful load. It is passed to the city chooser and,
     * after a reset, posted to the server.
     */
    private ArrayList<String> cities;
    /**
     * True only between a reset that found a current city and the next successful post. While it
     * is true, updatePush sends cities instead of null.
     */
    private boolean userHasPushLocation;

    @Override
    protected int layoutId() {
        return R.layout.notification_setting_layout;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        setTitle(R.string.LABEL_NOTIFICATION);
        switchAllowPush = (SwitchCompat) findViewById(R.id.switchAllowPush);
        llPromotion = (LinearLayout) findViewById(R.id.llPromotion);
        switchPromotion = (SwitchCompat) findViewById(R.id.switchPromotion);
        llChooseCities = (LinearLayout) findViewById(R.id.llchooseCities);
        imgNotify = (AppCompatImageView) findViewById(R.id.imgNotify);
        tvResetDefault = (TextView) findViewById(R.id.tvResetDefault);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        loadingDataStateView = (LoadingDataStateView) findViewById(R.id.loadingDataStateView);
        llMainView = findViewById(R.id.llMainView);


        tvResetDefault.setOnClickListener(this);
        loadingDataStateView.setOnDataViewStateListener(this);
        llChooseCities.setOnClickListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Attached only after the server values are applied, so the setChecked calls of the first load
     * do not post those values straight back.
     */
    private void switchListener() {
        switchAllowPush.setOnCheckedChangeListener(this);
        switchPromotion.setOnCheckedChangeListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {
        buildData();
    }

    /**
     * Cancels any fetch still running, so only the latest request's callback updates the screen.
     * The refresh spinner is stopped whether the fetch succeeds or not.
     */
    private void buildData() {
        DNUtilFuntions.checkAndCancelTasks(getNotificationSettingTask);
        getNotificationSettingTask = new GetNotificationDeviceSettingTask(this);
        getNotificationSettingTask.setCallBack(new OnAsyncTaskCallBack<GetNotificationDeviceSettingTask.NotificationSettingResponse>() {
            @Override
            public void onPostExecute(GetNotificationDeviceSettingTask.NotificationSettingResponse response) {
                swipeRefresh.setRefreshing(false);

                if (response != null && response.isHttpStatusOK()) {
                    llMainView.setVisibility(View.VISIBLE);

                    boolean receivePush = response.isReceivepush();
                    boolean promotionPush = response.isPromotionpush();
                    List<String> cityPush = response.getCitypush();

                    // Caches the server's allow-push flag before the UI is built from it.
                    NotificationsUtils.getInstance().setAllowServerPushNotification(receivePush);

                    initDefaultUI(receivePush, promotionPush, cityPush);
                    loadingDataStateView.hidden();
                    switchListener();
                } else {
                    // A null or non-OK response shows the error view. Clicking it retries through
                    // onErrorViewClicked.
                    loadingDataStateView.showErrorView();
                }
            }
        });
        getNotificationSettingTask.executeTaskMultiMode();

    }

    /**
     * Kept so that a new load can cancel the previous one.
     */
    private GetNotificationDeviceSettingTask getNotificationSettingTask;

    @Override
    protected String getScreenName() {
        return "Notification Setting Screen";
    }

    @Override
    public void onClick(View v) {
        // The current selection is sent as an extra only when it is not empty.
        if (v == llChooseCities) {
            Intent intent = new Intent(this, ChooseMultilCityActivity.class);
            if (!ValidUtil.isListEmpty(cities)) {
                intent.putExtra("extra_filter_cities", cities);
            }
            startActivityForResult(intent, REQUEST_CHOOSE_CITIES);
        } else if (v == tvResetDefault) {
            resetToDefault();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed result from the city chooser closes this screen. Cancellations and other
        // request codes leave it open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE_CITIES) {
            finish();
        }
    }


    /**
     * Sends the whole current state, not just the switch that changed: both allow-push and
     * promotion are read from the switches at call time.
     */
    private void updatePush() {
        DNUtilFuntions.checkAndCancelTasks(postNotificationSettingTask);
        // The city list is sent only when resetToDefault has set userHasPushLocation; otherwise
        // null is passed and only the allow-push and promotion flags are posted.
        postNotificationSettingTask = new PostNotificationSettingTask(NotificationSettingActivity.this, switchAllowPush.isChecked(), userHasPushLocation ? cities : null);
        postNotificationSettingTask.setPromotionpush(switchPromotion.isChecked());
        postNotificationSettingTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                // On success the reset flag is cleared, so later toggles send null cities again.
                // The stored flag and the event both use the allow-push switch as it is when the
                // response arrives.
                if (CloudUtils.isResponseValid(cloudResponse)) {
                    userHasPushLocation = false;
                    NotificationsUtils.getInstance().setAllowServerPushNotification(switchAllowPush.isChecked());
                    DefaultEventManager.getInstance().publishEvent(new UpdateNotifySettingEvent(null, switchAllowPush.isChecked()));
                } else {
                    // On failure the switches keep their new positions, and only an alert built
                    // from the response is shown.
                    AlertDialogUtils.showAlertCloudDialog(NotificationSettingActivity.this, cloudResponse);
                }
            }
        });
        postNotificationSettingTask.executeTaskMultiMode();
    }

    /**
     * Kept so that a quick series of toggles cancels the earlier post and only the latest state is
     * sent.
     */
    private PostNotificationSettingTask postNotificationSettingTask;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == switchAllowPush) {
            // Enables or disables the dependent rows before posting, so turning allow-push off
            // greys out the city and promotion rows at once.
            updateActiveUI(isChecked);
            updatePush();
        } else if (buttonView == switchPromotion) {
            // The promotion state is posted with the allow-push state.
            updatePush();
        }

    }

    @Override
    public void onRefresh() {
        buildData();
    }

    @Override
    public void onErrorViewClicked() {
        buildData();
    }

    @Override
    public void onEmptyViewClicked() {

    }

    @Override
    public void onRequiredLoginViewClicked() {

    }

    @Override
    public void onAddNewPlace() {

    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return true;
    }

    /**
     * Copies citypush into a new list, so later changes to the caller's list do not reach cities.
     * The setChecked calls here fire onCheckedChanged only once switchListener has run.
     */
    private void initDefaultUI(boolean receivepush, boolean promotionpush, List<String> citypush) {
        cities = new ArrayList<>();
        if (!ValidUtil.isListEmpty(citypush)) {
            cities.addAll(citypush);
        }
        switchAllowPush.setChecked(receivepush);
        switchPromotion.setChecked(promotionpush);
        updateActiveUI(receivepush);
    }

    private void resetToDefault() {
        // With no current city, the list stays empty and userHasPushLocation is not set, so
        // updatePush sends null instead of cities.
        City currentCity = DNGlobalData.getInstance().getCurrentCity();
        List<String> citypush = new ArrayList<>();
        if (currentCity != null) {
            citypush.add(currentCity.getId());
            userHasPushLocation = true;
        }
        // Resetting turns both switches on. Once the listeners are attached, the setChecked calls
        // post the change through onCheckedChanged; if both were already on, it is posted here.
        boolean alreadyOn = switchAllowPush.isChecked() && switchPromotion.isChecked();
        initDefaultUI(true, true, citypush);
        if (alreadyOn) {
            updatePush();
        }
    }

    /**
     * Enables or disables each row together with all its children and marks the icon as selected,
     * so the whole section follows the allow-push state.
     */
    private void updateActiveUI(boolean isChecked) {
        DNUtilFuntions.setViewAndChildrenEnabled(llChooseCities, isChecked);
        DNUtilFuntions.setViewAndChildrenEnabled(llPromotion, isChecked);
        imgNotify.setSelected(isChecked);
    }
}
