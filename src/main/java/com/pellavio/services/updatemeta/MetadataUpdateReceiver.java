/*
 * Listens for the metadata-update broadcast on behalf of one activity and routes each result to
 * one of three subclass hooks: a required-update dialog, a metadata error dialog, or nextAction.
 * register must be called first to set the activity; until then, and once that activity is
 * finishing, broadcasts are ignored.
 */
package com.pellavio.services.updatemeta;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.pellavio.common.GlobalData;

public abstract class MetadataUpdateReceiver extends BroadcastReceiver {
	private static final String TAG = MetadataUpdateReceiver.class.getName();
	
	/**
	 * Set only by register; both onReceive and updateGlobalData return early while it is null or
	 * finishing.
	 */
	private Activity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive()");
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
		try {
			if (intent != null) {
			    if (UpdateMetadataManager.getActionBroadcast().equals(intent.getAction())) {
			        // Both status extras default to 1, so a missing value never counts as a 200
			        // response.
			        int updateStatus = intent.getIntExtra("uploadStatus", 1); // default khac 0
			        int responseStatus = intent.getIntExtra("responseStatus", 1);
			        String titleError = intent.getStringExtra("titleError");
			        String msgError = intent.getStringExtra("msgError");
			        String appId = intent.getStringExtra("foodyAppId");
			        // Codes 529 and 530 take precedence over the update status. For example,
			        // status 1 with response 500 shows the error dialog. Status 0 with response
			        // 500 goes on to updateGlobalData when metadata exists, and otherwise to
			        // nextAction.
			        if (responseStatus == 529 || responseStatus == 530) {
			            showDialogRequireUpdate(responseStatus, titleError, msgError, appId);
			        } else {
			            if (1 == updateStatus && responseStatus != 200) {
			                showDialogGetMetaError();
			            } else if (GlobalData.getInstance().getMetaData() != null) {
			                updateGlobalData(context, responseStatus, titleError, msgError, appId);
			            } else {
			                nextAction();
			            }
			        }
			    }
			} else {
				showDialogGetMetaError();
			}
		} catch (Exception ex) {
			showDialogGetMetaError();
			ex.printStackTrace();
		}
	}

	public void register(Activity context) {
		this.activity = context;
	    final IntentFilter intentFilter = new IntentFilter(UpdateMetadataManager.getActionBroadcast());
	    // On API 33 and later the receiver is registered as not exported, so only broadcasts from
	    // this app reach it.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	        context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	        context.registerReceiver(this, intentFilter);
	    }
	}

	/**
	 * Errors are ignored, such as the exception Android throws when the receiver was never
	 * registered or was already unregistered.
	 */
	public void unregister(Context context) {
		try {
	        context.unregisterReceiver(this);
	    } catch (Exception e) {
	    }
	}
	
	private void updateGlobalData(Context context, int httpCode, String titleError, String msgError, String appId) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		
        if (httpCode == 529 || httpCode == 530) {
            showDialogRequireUpdate(httpCode, titleError, msgError, appId);
        } else {
            try {
                // Proceeds only when GlobalData reports it is available; otherwise, or on any
                // exception, the error dialog is shown.
                if (GlobalData.getInstance().isAvailable()) {
                    nextAction();
                } else {
                    showDialogGetMetaError();
                }
            } catch (Exception e) {
            	e.printStackTrace();
                showDialogGetMetaError();
            }
        }
	}
	
	protected abstract void showDialogRequireUpdate(int responseStatus, String titleError, String msgError, String appId);
	protected abstract void showDialogGetMetaError();
	protected abstract void nextAction();
}
