/*
 * Activity shown as a dialog that sends a Wi-Fi name and password to the cloud service for the id
 * passed in the "resId" extra. onCreate picks update or create captions from the IS_UPDATE extra,
 * then initalize fills in the name with the device's current SSID and wires the buttons. onClick
 * checks the input, locks the form and starts AddWifi. The task reads the name and pass fields
 * that onClick stored. On success it publishes an UpdateWifiEvent and returns the values as the
 * activity result before finishing.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.LocaleHelper;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.model.Wifi;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateWifiEvent;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

public class UpdateWifiPassword extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key; when the extra is missing, the activity defaults to update mode.
     */
    public static final String IS_UPDATE = "is_update";
    private EditText mWifiName;
    private EditText mPassword;
    private String resId;
    private RelativeLayout buttonUpdateWifiPassword;

    Animation animShake;
    /**
     * Set in onClick and read by AddWifi on its background thread, so they hold the values as they
     * were at the tap.
     */
    String name, pass;

    private TextView txtMsgNotAllowHasPacing;

    /**
     * Starts empty and stays empty when no SSID is returned, which leaves the name field blank.
     */
    private String currentSSID = "";

    private void initalize() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            resId = getIntent().getExtras().getString("resId");
        }
        String temp = UtilFuntions.getCurrentSSID(this);
        if (temp != null) {
            // Removes every double quote, so an SSID reported as "Cafe" becomes Cafe.
            currentSSID = temp.replace("\"", "");
        }
        mPassword = findViewById(R.id.inputWifiRestaurantPass);
        txtMsgNotAllowHasPacing = findViewById(R.id.txtMsgNotAllowHasPacing);
        mWifiName = findViewById(R.id.inputWifiRestaurantName);

        if (currentSSID != null) {
            mWifiName.setText(currentSSID);
            // Moves the cursor to the end of the filled-in name.
            mWifiName.setSelection(mWifiName.getText().length());
        }

        buttonUpdateWifiPassword = findViewById(R.id.buttonUpdateWifiPassword);
        buttonUpdateWifiPassword.setOnClickListener(this);
        // Shake animation from the payment module, played on whichever field fails validation.
        animShake = AnimationUtils.loadAnimation(getApplicationContext(), com.pellavio.payment.R.anim.shake);
        findViewById(R.id.closeDialog).setOnClickListener(this);
    }

    TextView tvButtonWifiCaption, tvWifiPasswordTitle;
    private boolean isUpdateWIfi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_restaurant);
        tvButtonWifiCaption = findViewById(R.id.tvButtonWifiCaption);
        tvWifiPasswordTitle = findViewById(R.id.tvWifiPasswordTitle);
        // True, or a missing extra, selects the update captions; false selects the create
        // captions. The button and the title always get the same string.
        isUpdateWIfi = getIntent().getBooleanExtra(IS_UPDATE, true);
        if (isUpdateWIfi) {
            tvButtonWifiCaption.setText(R.string.UPDATE_WIFI_PASS_TITLE);
            tvWifiPasswordTitle.setText(R.string.UPDATE_WIFI_PASS_TITLE);
        } else {
            tvButtonWifiCaption.setText(R.string.CREATE_WIFI_PASS_TITLE_PLUS);
            tvWifiPasswordTitle.setText(R.string.CREATE_WIFI_PASS_TITLE_PLUS);
        }
        initalize();
        // An InputFilter that returns null keeps the typed text unchanged, so this filter accepts
        // every character.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = end - 1; i >= start; i--) {
            }
            return null;
        };

        mPassword.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen whenever the shared global data reports itself unavailable on resume.
        if (!GlobalData.getInstance().isAvailable())
            finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.buttonUpdateWifiPassword) {
            name = mWifiName.getText().toString().trim();
            // The password is not trimmed, so leading and trailing spaces are sent as typed.
            pass = mPassword.getText().toString();
            if (ValidUtil.isTextEmpty(name)) {
                mWifiName.requestFocus();
                mWifiName.startAnimation(animShake);
            } else if (TextUtils.isEmpty(pass) || pass.trim().length() < 8) {
                mPassword.requestFocus();
                mPassword.startAnimation(animShake);
                AlertDialogUtils.showAlert(this, FUtils.getString(R.string.txt_wifi_password_invalid));
            } else {
                //update wifi
                buttonUpdateWifiPassword.setEnabled(false);
                // Disabling and greying the button and both fields blocks a second request and any
                // edits while AddWifi runs; onPostExecuteOverride undoes all of it.
                buttonUpdateWifiPassword.setBackgroundColor(Color.parseColor("#55aaaaaa"));
                mWifiName.setEnabled(false);
                mPassword.setEnabled(false);

                new AddWifi(this).execute();

                // The analytics action name is what tells an update apart from a create.
                if (isUpdateWIfi)
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            TrackingConstants.getMicrositeScreenName(),
                            "UpdateWifiPassword",
                            CommonGlobalData.getInstance().getCurrentCityName(), false);
                else
                    ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(
                            TrackingConstants.getMicrositeScreenName(),
                            "AddWifiPassword",
                            CommonGlobalData.getInstance().getCurrentCityName(), false);
            }
        } else if (id == R.id.closeDialog) {
            finish();
        }
    }

    private class AddWifi extends BaseAsyncTask<Void, CloudResponse, CloudResponse> {
        public AddWifi(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            // Shows the spinner before the request; onPostExecuteOverride hides it again whatever
            // the outcome.
            findViewById(R.id.progressBarAddWifi).setVisibility(View.VISIBLE);
        }

        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            // Runs off the main thread and uses the values captured in onClick, not the live
            // fields.
            return CloudService.addWifi(resId, name, pass);
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse report) {
            if (CloudUtils.isResponseValid(report)) {
                //Notify changed
                Intent intent = new Intent();
                Wifi wifi = new Wifi();
                wifi.setUser(UserManager.getInstance().getLoginUser());
                // The fields stay disabled during the request, so this text matches what was sent;
                // the name is trimmed again to match the sent value.
                wifi.setName(mWifiName.getText().toString().trim());
                wifi.setPassword(mPassword.getText().toString());
                // The date is the device's current time in yyyy-MM-dd HH:mm:ss form, not a value
                // taken from the response.
                wifi.setDate(UtilFuntions.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                DefaultEventManager.getInstance().publishEvent(new UpdateWifiEvent(wifi));

                // The caller reads the result, with RESULT_OK, from the "name", "pass" and "date"
                // extras.
                intent.putExtra("name", wifi.getName());
                intent.putExtra("pass", wifi.getPassword());
                intent.putExtra("date", wifi.getDate());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                //Get error
                AlertDialogUtils.showAlertCloudDialog(UpdateWifiPassword.this, report);
            }
            // Runs after success and failure alike, so the form becomes usable again and the user
            // can retry after an error.
            buttonUpdateWifiPassword.setBackgroundColor(Color.parseColor("#2a7cf7"));
            buttonUpdateWifiPassword.setEnabled(true);
            findViewById(R.id.progressBarAddWifi).setVisibility(View.GONE);
            mWifiName.setEnabled(true);
            mPassword.setEnabled(true);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the incoming context through LocaleHelper before the activity attaches to it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
