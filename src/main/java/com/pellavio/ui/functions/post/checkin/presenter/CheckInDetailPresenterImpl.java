/*
 * Turns three check-in requests into async tasks and relays each task's progress to one view:
 * loading the detail, deleting the check-in, and asking whether it may be edited. Every method
 * builds a fresh task with an inline callback. Its start hook calls the view's matching onX
 * method, and its result hook passes the raw response to the matching onResultX method, so the
 * view owns all loading and error handling. The presenter keeps no state besides the view
 * reference, and nothing stops calls from overlapping.
 */
package com.pellavio.ui.functions.post.checkin.presenter;

import android.app.Activity;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CheckinDetailResponse;
import com.pellavio.ui.functions.post.checkin.view.ICheckInDetailView;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.GetCheckInDetailTask;
import com.pellavio.ui.tasks.CheckCheckInEditAbleTask;
import com.pellavio.ui.tasks.DeleteCheckInTask;

public class CheckInDetailPresenterImpl implements ICheckInDetailPresenter {
    /**
     * Set once in the constructor and read from every callback, so it must be non-null before any
     * do method runs.
     */
    ICheckInDetailView mIPostCheckInDetailView;

    public CheckInDetailPresenterImpl(ICheckInDetailView iPostCheckInDetailView) {
        this.mIPostCheckInDetailView = iPostCheckInDetailView;
    }

    @Override
    public void doGetCheckInDetail(Activity context, String resId, String checkInId) {
        new GetCheckInDetailTask(context, checkInId, new OnAsyncTaskCallBack<CheckinDetailResponse>() {
            @Override
            public void onPreExecute() {
                mIPostCheckInDetailView.onGetCheckInDetail();
            }

            @Override
            public void onPostExecute(CheckinDetailResponse checkinDetailResponse) {
                mIPostCheckInDetailView.onResultGetCheckInDetail(checkinDetailResponse);
            }
        }).execute();
    }

    @Override
    public void doDeleteCheckIn(Activity context, String resId, String checkInId) {
        new DeleteCheckInTask(context, resId, checkInId, new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {
                mIPostCheckInDetailView.onDeleteCheckIn();
            }

            @Override
            public void onPostExecute(CloudResponse cloudResponse) {
                mIPostCheckInDetailView.onResultDeleteCheckIn(cloudResponse);
            }
        }).execute();
    }

    @Override
    public void doCheckEditAble(Activity context, String resId, String checkInId) {
        // The edit check answers with a full CheckinDetailResponse rather than a plain
        // CloudResponse, so the view gets detail data along with the verdict.
        new CheckCheckInEditAbleTask(context, resId, checkInId, new OnAsyncTaskCallBack<CheckinDetailResponse>() {
            @Override
            public void onPreExecute() {
                mIPostCheckInDetailView.onCheckEditAble();
            }

            @Override
            public void onPostExecute(CheckinDetailResponse checkinDetailResponse) {
                mIPostCheckInDetailView.onResultCheckEditAble(checkinDetailResponse);
            }
        }).execute();
    }
}
