/*
 * Holds two separate ways to act on a target with an option. An instance is a loading task with no
 * callback that calls CloudService.postConfirm. The static execute method does not use that task
 * at all: it runs a PostSignalStatusBookingTask and, for a valid response carrying a message,
 * shows that message's title and text in an alert with an OK button.
 */
package com.pellavio.ui.tasks;

import android.app.Activity;

import com.pellavio.base.task.BaseLoadingAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;
import com.pellavio.tablenow.functions.history.PostSignalStatusBookingTask;
import com.pellavio.tablenow.models.SignalStatusMsg;
import com.pellavio.tablenow.responses.SignalStatusBookingResponse;
import com.pellavio.utils.FUtils;

public class PostConfirmTask extends BaseLoadingAsyncTask<Void, Void, CloudResponse> {

    /**
     * Same as calling the constructor; the task still has to be executed by the caller.
     */
    public static PostConfirmTask newInstance(Activity activity, String target, String option) {
        final PostConfirmTask postConfirmOrderTask = new PostConfirmTask(activity, target, option);
        return postConfirmOrderTask;
    }

    /**
     * Only the activity goes to the base class, so no callback receives the CloudResponse.
     */
    public PostConfirmTask(Activity context, String target, String option) {
        super(context);
        this.target = target;
        this.option = option;
    }

    private String target;
    private String option;

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        return CloudService.postConfirm(target, option);
    }

    public static void execute(Activity activity, String target, String option){
        // PostSignalStatusBookingTask takes option before target, the reverse of this method's own
        // parameters.
        final PostSignalStatusBookingTask postSignalStatusBookingTask = new PostSignalStatusBookingTask(option, target, activity, new OnAsyncTaskCallBack<SignalStatusBookingResponse>() {
            @Override
            public void onPostExecute(SignalStatusBookingResponse signalStatusBookingResponse) {
                // Nothing is shown for an invalid response or one without a SignalStatusMsg.
                if(CloudUtils.isResponseValid(signalStatusBookingResponse)) {
                    SignalStatusMsg signalStatusMsg = signalStatusBookingResponse.getSignalStatusMsg();
                    if (signalStatusMsg != null) {
                        String title = signalStatusMsg.getTitle();
                        String msg = signalStatusMsg.getMsg();
                        AlertDialogUtils.showAlert(activity, title,
                                msg,
                                FUtils.getString(R.string.L_ACTION_OK));
                    }
                }
            }
        });
        // Runs the status task; this method returns at once without waiting for the alert.
        postSignalStatusBookingTask.execute();
    }
}
