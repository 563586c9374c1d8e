/*
 * Sends an e-card upgrade request to CloudService in the background, showing a progress dialog
 * before the call and dismissing it once the CloudResponse arrives. The constructor only stores
 * the form values. The base task drives onPreExecuteOverride, doInBackgroundOverride and
 * onPostExecuteOverride in that order. Callers that need the result subclass the task and call
 * super.onPostExecuteOverride first, so the dialog is closed before they act.
 */
package com.pellavio.ui.functions.ecard;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class RequestUpdateEcardTask extends BaseAsyncTask<Void, Void, CloudResponse> {

    private String mName;
    private String mPhone;
    private String mEmail;

    private String mNote;
    private String ecardTypeIdSelected;

    private ProgressDialog dialog;

    public RequestUpdateEcardTask (Activity activity, String name, String phone, String email, String note,String typeIdSelected) {
        super(activity);
        mName  = name;
        mPhone = phone;
        mEmail = email;

        mNote = note;
        ecardTypeIdSelected = typeIdSelected;
    }

    @Override
    protected CloudResponse doInBackgroundOverride(Void... voids) {
        // The type id is passed fourth and the note last, which is not the order of the
        // constructor's parameters.
        return CloudService.requestUpgradeECard(mName, mPhone, mEmail, ecardTypeIdSelected, mNote);
    }

    @Override
    protected void onPostExecuteOverride(CloudResponse cloudResponse) {
        // The dialog is null when the activity had already finished in onPreExecuteOverride, so
        // there is nothing to dismiss.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onPreExecuteOverride() {
        if (!UtilFuntions.checkActivityFinished(activity)) {
            dialog = ProgressDialog.show(activity, null, activity.getString(R.string.TEXT_SENDING_FEEDBACK));
        }
    }
}
