/*
 * Presenter for a check-in detail screen, keyed by the check-in id from the arguments. It loads
 * the detail, checks on the server that the check-in can be edited before opening the edit screen,
 * and deletes after a confirmation dialog. Each request is held in its own task field, and any
 * previous task is passed to checkAndCancelTasks before it is replaced. Loaded data goes to the
 * view unchecked. The edit and delete callbacks close the activity on success and pass every
 * result to the cloud error dialog helper.
 */
package com.pellavio.ui.functions.post.review.detail.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.common.model.Checkin;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateCheckInEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.checkin.EditCheckInCompatActivity;
import com.pellavio.ui.functions.post.review.detail.IUserActionView;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailPresenter;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.GetCheckInDetailTask;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.tasks.CheckCheckInEditAbleTask;
import com.pellavio.ui.tasks.DeleteCheckInTask;
import com.pellavio.utils.UtilFuntions;

public class CheckinDetailPresenter extends UserActionDetailPresenter<IUserActionDetail, Checkin>  {
    private CheckCheckInEditAbleTask editableLoader;
    /**
     * Despite its name, this field holds the detail-loading task.
     */
    private GetCheckInDetailTask checkAndCancelTasks;
    private DeleteCheckInTask mDelCheckinLoader;
    public CheckinDetailPresenter(IUserActionView reviewDetailFragment, Bundle saveInstanceState) {
        super(reviewDetailFragment, saveInstanceState);
        // The bundle must be non-null, and the id is read under the "checkinId" key.
        id = saveInstanceState.getString("checkinId");
    }

    @Override
    public void edit() {
        UtilFuntions.checkAndCancelTasks(editableLoader);
        editableLoader = new CheckCheckInEditAbleTask(getActivity(), getResId(), getId());
        editableLoader.setCallBack(editableCallback);
        editableLoader.executeTaskMultiMode();
    }

    @Override
    public void delete() {
        // Deletion runs only from the positive button. The negative button has no listener.
        QuickDialogs.showAlert(getActivity(), com.pellavio.base.R.string.L_ACTION_YES_DELETE, R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO, R.string.TITLE_DELETE_CHECK_IN, R.string.MSG_DELETE_CHECKIN, (dialog, which) -> {
            deleteCheckin();
        }, null);
    }

    public void deleteCheckin(){
        UtilFuntions.checkAndCancelTasks(mDelCheckinLoader);
        mDelCheckinLoader = new DeleteCheckInTask(getActivity(), getResId(), getId(), deleteCallback);
        mDelCheckinLoader.executeTaskMultiMode();
    }

    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void onRequestData() {
        UtilFuntions.checkAndCancelTasks(checkAndCancelTasks);
        checkAndCancelTasks = new GetCheckInDetailTask(getActivity(), id);
        checkAndCancelTasks.setCallBack(reviewDetailCalback);
        checkAndCancelTasks.executeTaskMultiMode();
    }

    protected OnAsyncTaskCallBack<CheckinDetailResponse> reviewDetailCalback = new OnAsyncTaskCallBack<CheckinDetailResponse>() {

        @Override
        public void onPostExecute(CheckinDetailResponse result) {
            // The response is forwarded without checks, with 0 as the second argument. The
            // fragment's handleDataReceived does the validation.
            userActionView.onDataReceived(result, 0);
        }
    };

    private OnAsyncTaskCallBack<CheckinDetailResponse> editableCallback = new OnAsyncTaskCallBack<CheckinDetailResponse>() {
        @Override
        public void onPostExecute(CheckinDetailResponse cloudResponse) {
            // The edit screen opens only if the server accepts and the check-in is already loaded;
            // the fragment sets userAction on each valid load.
            if(UtilFuntions.isValidResponse(cloudResponse)) {
                if (userAction != null) {
                    Intent i = new Intent(activity, EditCheckInCompatActivity.class);
                    i.putExtra("edit", true);
                    i.putExtra("CheckinId", id);
                    Restaurant restaurant = userAction.getRestaurant();
                    // This dereferences the loaded check-in's restaurant without a null check.
                    i.putExtra("resAddress", restaurant.getAddress());
                    i.putExtra("resName", restaurant.getName());
                    i.putExtra("resId", getResId());
                    i.putExtra(Constants.EXTRA_CHECK_IN, cloudResponse.getCheckin());
                    i.putExtra("text", userAction.getContent());
                    // The add-more-photo request is one-shot. It is cleared so a later edit opens
                    // normally.
                    if (editToAddMorePhoto) {
                        editToAddMorePhoto = false;
                        i.putExtra(BasePostPhotoCompatActivity.editToAddMorePhoto(), true);
                    }
                    // This detail activity finishes right after launching the edit screen.
                    activity.startActivityForResult(i, 204);
                    activity.finish();
                }
            }



            // For a non-OK HTTP status, the error title is cleared before the dialog helper runs.
            // The helper is called for every result, including success.
            if (cloudResponse != null && !cloudResponse.isHttpStatusOK())
                cloudResponse.setErrorTitle("");

            QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), cloudResponse);
        }
    };

    private OnAsyncTaskCallBack<CloudResponse> deleteCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {

            if(UtilFuntions.isValidResponse(cloudResponse)) {
                // On success, a delete event is published and a toast is shown. A refresh
                // broadcast carrying the check-in and restaurant ids is sent, and the same intent
                // is set as the OK result before the activity finishes.
                DefaultEventManager.getInstance().publishEvent(new UpdateCheckInEvent(UpdateCheckInEvent.Field.delete_check_in, userAction));
                Toast.makeText(activity, R.string.MESSAGE_DELETED_CHECKIN, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AppConfigs.ACTON_REFRESH);
                intent.putExtra("checkinId", id);
                intent.putExtra("resId", getResId());
                activity.sendBroadcast(intent);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }



            if (cloudResponse != null && !cloudResponse.isHttpStatusOK())
                cloudResponse.setErrorTitle("");

            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

}
