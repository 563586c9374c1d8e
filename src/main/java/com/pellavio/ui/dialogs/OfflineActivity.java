/*
 * Shows an offline overlay while the device has no connection and closes itself when connectivity
 * returns. It registers a NetworkChangeReceiver in onCreate, unregisters it in onDestroy, and
 * onNetworkChange finishes the activity on reconnect.
 */
package com.pellavio.ui.dialogs;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellavio.id.activity.R;
import com.pellavio.receivers.NetworkChangeReceiver;

public class OfflineActivity extends Activity implements NetworkChangeReceiver.OnNetworkChangeListener {
	private NetworkChangeReceiver mNetworkChangeReceiver;
	/**
	 * Set true only when the user leaves by tapping the overlay or pressing back, never when a
	 * reconnect finishes the activity; nothing here resets it to false.
	 */
	public static boolean IS_MANUAL_FINISH = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_orverlay_offline);
		mNetworkChangeReceiver = new NetworkChangeReceiver(this);
		registerReceiver(mNetworkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		RelativeLayout overlayViewOfflineList = (RelativeLayout) findViewById(R.id.overlayViewMain);
		LinearLayout viewOfflineList = (LinearLayout) findViewById(R.id.viewOfflineList);
		overlayViewOfflineList.setVisibility(View.VISIBLE);
		// Tapping the list area hands this activity to FoodyAction.showOfflineListActivity without
		// closing the overlay.
		viewOfflineList.setOnClickListener(v -> FoodyAction.showOfflineListActivity(OfflineActivity.this));
		overlayViewOfflineList.setOnClickListener(v -> {
            IS_MANUAL_FINISH = true;
            finish();
        });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		IS_MANUAL_FINISH = true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkChangeReceiver);
	}

	@Override
	public void onNetworkChange(boolean isConnected) {
		if (isConnected) {
			finish();
		}
	}
}
