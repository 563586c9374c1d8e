/*
 * Shows a restaurant's wifi networks, taken from a serialized Network extra, as a list whose rows
 * are maps keyed by the adapter's four "from" keys, and tapping a row copies its password to the
 * clipboard. The add/update button and the empty placeholder open the password editor (request
 * 197), or first a sign-in screen (request 180) after saving a marker so the editor opens once
 * login succeeds. A wifi returned by the editor is put at the top of the list, and the last
 * returned intent is handed back to the caller when the screen closes.
 */
package com.pellavio.ui.activities;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Network;
import com.pellavio.common.model.Wifi;
import com.pellavio.login.UserManager;
import com.pellavio.tablenow.R;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.adapters.SimpleAdapter;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.dialogs.UpdateWifiPassword;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListWifiActivity extends BaseActivity implements View.OnClickListener {
    private SimpleAdapter adapter;
    private ListView listView;
    private TextView mButtonUpdateWifiPassword;
    /**
     * Last intent returned by the editor; it stays null until a 197 result arrives, so closing
     * before that returns RESULT_OK with no data.
     */
    private Intent dataWifi;
    /**
     * Replaced by the "mNetwork" extra when the intent carries one; otherwise this empty instance
     * is what onCreate iterates.
     */
    private Network mNetwork = new Network();
    /**
     * Backing list shared with the adapter; every change here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
    private String resName, resId;
    private LinearLayout llEmpty;

    // Copies the tapped wifi password to the clipboard
    private AdapterView.OnItemClickListener onItemClick = (parent, view, position, id) -> {
        // Rows are HashMaps built in onCreate or onActivityResult, so "txvPass" and "txvWifiName"
        // are expected to be present.
        if (parent.getItemAtPosition(position) instanceof Map<?, ?>) {
            String copiedPassword = ((HashMap) parent.getItemAtPosition(position)).get("txvPass").toString();
            // Below API 11 only the older text clipboard exists; newer devices get a ClipData
            // labelled with the wifi name.
            if (Build.VERSION.SDK_INT < 11) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(copiedPassword);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(((HashMap) parent.getItemAtPosition(position)).get("txvWifiName").toString(), copiedPassword);
                clipboard.setPrimaryClip(clip);
            }
            QuickDialogs.showAlert(this, getString(R.string.copied_wifi_password, copiedPassword));
        }
    };

    /**
     * Looks up views, so it must run after the content view is set in onCreate.
     */
    private void initalize() {

        if (getIntent() != null && getIntent().getExtras() != null) {

            if (getIntent().hasExtra("mNetwork")) {
                mNetwork = (Network) getIntent().getSerializableExtra("mNetwork");
            }
            resName = getIntent().getExtras().getString("resName");
            resId = getIntent().getExtras().getString("resId");
        }
        llEmpty = findViewById(com.pellavio.login.R.id.llEmpty);
        mButtonUpdateWifiPassword = findViewById(com.pellavio.id.activity.R.id.buttonUpdateWifiPassword);
        mButtonUpdateWifiPassword.setText(String.format("+ %s", getString(com.pellavio.id.activity.R.string.CREATE_WIFI_PASS_TITLE_PLUS)));
        // Keys pair with the view ids by position: the value under key i is shown in view i.
        String[] from = {"txvWifiName", "txvPass", "txvDate", "tvUserName"};
        adapter = new SimpleAdapter(this, data, com.pellavio.id.activity.R.layout.wifi_restaurant_item, from, new int[]
                {R.id.txvWifiName, com.pellavio.id.activity.R.id.txvPass, com.pellavio.id.activity.R.id.txvDate, com.pellavio.id.activity.R.id.txvUserName});
        listView = findViewById(com.pellavio.id.activity.R.id.listViewWifi);
        listView.setOnItemClickListener(onItemClick);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithAction(com.pellavio.id.activity.R.layout.list_wifi_activity, 0);
        initalize();
        // resName is null when the intent has no extras.
        setTitle(resName);

        llEmpty.setOnClickListener(this);
        mButtonUpdateWifiPassword.setOnClickListener(this);
        // Called from onCreate on the main thread, so the block runs immediately, before the
        // screen is shown.
        runOnUiThread(() -> {
            for (Wifi wifi : mNetwork.getListWifi()) {
                // Only entries whose isHiden is 0 become rows.
                if (wifi.isHiden() == 0) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("txvWifiName", wifi.getName());
                    item.put("txvPass", wifi.getPassword());
                    // Converts the stored year-month-day time string to day/month/year for
                    // display.
                    String date = UtilFuntions.formatDateTimeString(wifi.getDate(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
                    item.put("txvDate", date);
                    item.put("tvUserName", wifi.getUser().getDisplayName());
                    data.add(item);
                }
            }
            // The label follows the full list size, hidden entries included, while the placeholder
            // below follows only the visible rows.
            if (mNetwork.getListWifi().size() > 0) {
                mButtonUpdateWifiPassword.setText(com.pellavio.id.activity.R.string.UPDATE_WIFI_PASS_TITLE);
            } else {
                mButtonUpdateWifiPassword.setText(String.format("+ %s", getString(com.pellavio.id.activity.R.string.CREATE_WIFI_PASS_TITLE_PLUS)));
            }
            if (data.isEmpty()) {
                findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
                ((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(getString(com.pellavio.id.activity.R.string.TEXT_NOT_UPDATE_WIFI_YET));
                ((TextView) findViewById(com.pellavio.id.activity.R.id.tevTabToRefresh)).setText(getString(com.pellavio.id.activity.R.string.TEXT_TOUCH_TO_ADD_WIFI));
            }
            // The adapter is attached only after data is filled, so the first layout already shows
            // every row.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Cancelled or failed results from either request are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 180) {
                // Returns the marker saved in onClick; only the "buttonUpdateWifiPassword" value
                // continues into the editor.
                String value = UtilFuntions.checkDoContinueAfterLoginSuccess(ListWifiActivity.this);
                if (value != null && "buttonUpdateWifiPassword".equals(value)) {
                    Intent gotoListWifiActivity = new Intent(ListWifiActivity.this, UpdateWifiPassword.class);
                    // is_update is true when at least one row is shown, so the editor updates
                    // rather than creates.
                    gotoListWifiActivity.putExtra("is_update", (data.size() > 0 ? true : false));
                    gotoListWifiActivity.putExtra("resId", resId);
                    startActivityForResult(gotoListWifiActivity, 197);
                }
            } else if (requestCode == 197) {
                if (intent != null) {
                    // Kept even when fields are missing, so the caller still receives it on close.
                    dataWifi = intent;
                    String wifiname = intent.getStringExtra("name");
                    String wifipass = intent.getStringExtra("pass");
                    String wifidate = intent.getStringExtra("date");
                    // Any missing extra stops here, before a row is added and before the
                    // placeholder is recomputed.
                    if (wifiname == null || wifipass == null || wifidate == null) return;
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("txvWifiName", wifiname);
                    item.put("txvPass", wifipass);
                    String date = UtilFuntions.formatDateTimeString(wifidate, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
                    item.put("txvDate", date);
                    // The new row is attributed to the current login user, not to a value from the
                    // result.
                    item.put("tvUserName", UserManager.getInstance().getLoginUser().getDisplayName());
                    // Inserted at index 0 so the newest password appears first.
                    data.add(0, item);
                    adapter.notifyDataSetChanged();
                }
                // Recomputed after the insert, so the placeholder is hidden once a row exists.
                if (data.isEmpty()) {
                    findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(com.pellavio.login.R.id.txvEmpty)).setText(getString(com.pellavio.id.activity.R.string.TEXT_NOT_UPDATE_WIFI_YET));
                    ((TextView) findViewById(com.pellavio.id.activity.R.id.tevTabToRefresh)).setText(getString(com.pellavio.id.activity.R.string.TEXT_TOUCH_TO_ADD_WIFI));
                } else {
                    findViewById(com.pellavio.login.R.id.llEmpty).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Releasing Back returns the result and closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, dataWifi);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected String getScreenName() {
        // No screen name is given to the base activity.
        return null;
    }

    @Override
    public void onActionBackClick(int actionId) {
        // Action id 0 matches the id passed to setContentViewWithAction in onCreate.
        if (actionId == 0) {
            setResult(RESULT_OK, dataWifi);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.id.activity.R.id.buttonUpdateWifiPassword:
            case com.pellavio.login.R.id.llEmpty:
                // A missing user and a user who is not logged in both require sign-in first.
                if ((UserManager.getInstance().getLoginUser() == null) || (UserManager.getInstance().getLoginUser()
                        != null && !UserManager.getInstance().getLoginUser().isLoggedIn())) {
                    startActivityForResult(new Intent(this, SignInFoodyActivity.class), 180);
                    // The marker lets onActivityResult for request 180 open the editor after a
                    // successful login.
                    GlobalData.getInstance().saveString(this, "DO_CONTINUE_AFTER_LOGIN_SUCCESS", "buttonUpdateWifiPassword");
                } else {

                    Intent intent = new Intent(this, UpdateWifiPassword.class);
                    intent.putExtra("is_update", (data.size() > 0 ? true : false));
                    intent.putExtra("resId", resId);
                    startActivityForResult(intent, 197);

                }
            default:
                break;
        }
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Replaces the network that onCreate turns into rows; rows already in data are not changed.
     */
    public void setListWifi(Network mNetwork) {
        this.mNetwork = mNetwork;
    }

}
