package com.pellavio.deliverynow.deliverynow.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.model.City;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.ui.activities.BaseActivity;
import com.pellavio.deliverynow.common.ui.fragments.ChooseMultiCityFragment;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.NotificationsUtils;
import com.pellavio.deliverynow.deliverynow.funtions.notifycationsetting.task.PostNotificationSettingTask;

import java.util.ArrayList;

/**
 * Picks the cities whose notifications the device receives, starting from those passed in
 * ("extra_filter_cities"); Done saves them and returns RESULT_OK.
 */
public class ChooseMultilCityActivity extends BaseActivity implements ChooseMultiCityFragment.OnClickSelectCityListener {

    private ChooseMultiCityFragment chooseMultiCityFragment;
    private PostNotificationSettingTask postNotificationSettingTask;

    @Override
    protected int layoutId() {
        return R.layout.dn_common_layout_activity;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        chooseMultiCityFragment = new ChooseMultiCityFragment();
        chooseMultiCityFragment.setArguments(getIntent() != null && getIntent().getExtras() != null
                ? getIntent().getExtras() : new Bundle());
        chooseMultiCityFragment.setSelectCityListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, chooseMultiCityFragment).commit();
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dn_menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_menu_done && chooseMultiCityFragment != null) {
            chooseMultiCityFragment.onDone();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the cities picked, keeping whether push is allowed.
     */
    @Override
    public void onClickChangeCity(ArrayList<City> cities) {
        ArrayList<String> cityIds = new ArrayList<>();
        for (City city : cities) {
            cityIds.add(city.getId());
        }
        DNUtilFuntions.checkAndCancelTasks(postNotificationSettingTask);
        postNotificationSettingTask = new PostNotificationSettingTask(this,
                NotificationsUtils.getInstance().isAllowServerPushNotification(), cityIds);
        postNotificationSettingTask.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPostExecute(CloudResponse response) {
                if (CloudUtils.isResponseValid(response)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AlertDialogUtils.showAlertCloudDialog(ChooseMultilCityActivity.this, response);
                }
            }
        });
        postNotificationSettingTask.executeTaskMultiMode();
    }

    @Override
    protected String getScreenName() {
        return "Choose Cities Notification Screen";
    }
}
