/*
 * Background task that posts a status signal for a booking, either by booking id or to a given
 * URL, and shows the server's reply as an alert. The first constructor leaves url null, so
 * doInBackgroundOverride takes the booking-id call. The second constructor sets url and leaves
 * bookingId null.
 */
package com.pellavio.tablenow.functions.history;

import android.app.Activity;
import android.text.TextUtils;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.models.SignalStatusMsg;
import com.pellavio.tablenow.responses.SignalStatusBookingResponse;
import com.pellavio.tablenow.services.TNCloudService;
import com.pellavio.utils.FUtils;

public class PostSignalStatusBookingTask extends BaseLoadingAsyncTask<Void, Void, SignalStatusBookingResponse> {
    private String value;
    private String bookingId;
    private String url;

    public PostSignalStatusBookingTask(Activity activity, String bookingId, String value, OnAsyncTaskCallBack<SignalStatusBookingResponse> callBack) {
        super(activity, callBack);
        this.bookingId = bookingId;
        this.value = value;
    }

    public PostSignalStatusBookingTask(String value, String url, Activity activity, OnAsyncTaskCallBack<SignalStatusBookingResponse> callBack) {
        super(activity, callBack);
        this.value = value;
        this.url = url;
    }

    @Override
    protected SignalStatusBookingResponse doInBackgroundOverride(Void... params) {
        // An empty or null url selects the booking-id call, which needs bookingId from the first
        // constructor.
        if(TextUtils.isEmpty(url)) {
            return TNCloudService.postSignalBookingStatus(bookingId, value);
        }
        return TNCloudService.postSignalBookingStatusUrl(value, url);
    }

    /**
     * Fire-and-forget helper that needs no callback from the caller. It builds the task with the
     * url constructor and starts it.
     */
    public static void execute(final Activity activity, String url, String value){
        PostSignalStatusBookingTask task=new PostSignalStatusBookingTask(value, url, activity, new OnAsyncTaskCallBack<SignalStatusBookingResponse>() {
            @Override
            public void onPostExecute(SignalStatusBookingResponse response) {
                // Nothing is shown when the response is invalid or carries no message object.
                // Otherwise its title and text appear with a single OK button.
                if(CloudUtils.isResponseValid(response)){
                    SignalStatusMsg signalStatusMsg = response.getSignalStatusMsg();
                    if(signalStatusMsg != null) {
                        String title = signalStatusMsg.getTitle();
                        String msg = signalStatusMsg.getMsg();
                        AlertDialogUtils.showAlert(activity, title, msg, FUtils.getString(R.string.L_ACTION_OK));
                    }
                }
            }
        });
        task.execute();
    }

}
