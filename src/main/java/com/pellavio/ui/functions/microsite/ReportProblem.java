/*
 * Sends a user's problem report for a restaurant (id, latitude, longitude and free text) to the
 * cloud service in the background. The pre-execute hook shows a loading dialog. After the
 * response, the task dismisses that dialog and thanks the user with a toast. The dialog field is
 * assigned only in onPreExecuteOverride, so that hook must run before onPostExecuteOverride.
 */
package com.pellavio.ui.functions.microsite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;

public class ReportProblem extends BaseAsyncTask<Void, Void, CloudResponse>{

	private ProgressDialog dialog;
	private String   lat;
	private String   lng;
	private String   text;
	private String   mResId;
	private Context  context;
	
	public ReportProblem(Activity activity, String lat, String lng, String text, String mResId, Context context){
		super(activity);
		this.mResId  = mResId;
		this.context = context;
		this.lat 	= lat;
		this.lng 	= lng;
		this.text	= text;
	}

	@Override
	protected CloudResponse doInBackgroundOverride(Void... Voids) {
		// The second argument is passed as null, and the returned response is never inspected
		// afterwards.
		return CloudService.reportRestaurantInfo(mResId, null, lat, lng, text);
	}

	@Override
	protected void onPostExecuteOverride(CloudResponse restaurantInfoResponse) {
		dialog.dismiss();
		// Posting to a Handler on the current thread's looper shows the toast after this callback
		// returns, with the same message whatever the response holds.
		new Handler().post(new Runnable()
        { 
            @Override 
            public void run() 
            { 
            	showToast ( R.string.TEXT_THANKS_FOR_FEEDBACK);
            } 
        });
	}
	
	public void showToast(int resId) {
		String messString = context.getResources().getString(resId);
		Toast.makeText(context, messString,Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onPreExecuteOverride() {
		dialog = ProgressDialog.show(context, null, context.getString(com.pellavio.login.R.string.TEXT_LOADING));
	}
}
