/*
 * Background task that reports a phone number for a restaurant. When the request finishes it
 * thanks the user with a long toast.
 */
package com.pellavio.ui.functions.microsite.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;

public class ReportPhoneLoader extends BaseAsyncTask<Object, Object, CloudResponse> {

    private String mResId;
    private String phoneNumber;
    /**
     * Separate from the activity given to super; it is used only to resolve the string resource
     * and show the toast.
     */
    private Context context;

    public ReportPhoneLoader(Activity activity,  String resId, String phoneNumber, Context context) {
        super(activity);
        mResId = resId;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Object... objects) {
        return CloudService.reportRestaurantInfoPhone(mResId, phoneNumber);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        // A no-argument Handler binds to the looper of the calling thread. The toast is therefore
        // queued on that thread and shown after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.TEXT_THANKS_FOR_FEEDBACK);
            }
        });
    }

    /**
     * Looks up the string for the given resource id through the stored context and shows it with
     * Toast.LENGTH_LONG.
     */
    public void showToast(int res) {
        String msg = context.getResources().getString(res);
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
