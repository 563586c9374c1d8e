/*
 * Shows one review, identified by the "reviewId" argument, and runs every action on it: loading
 * the detail, checking that it may be edited, deleting, reporting, the three moderation reports,
 * and locking or unlocking comments. Each action builds a fresh loader, cancels any earlier loader
 * of the same kind through checkAndCancelTasks, and starts it with executeTaskMultiMode. The
 * results arrive in anonymous OnAsyncTaskCallBack fields, which update the shared userAction
 * model, the view, or the hosting activity. Editing runs in two steps: the server check comes
 * first, and only a valid answer opens PostReviewActivity, with the review and its photos
 * attached.
 */
package com.pellavio.ui.functions.post.review.detail.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.ReviewDetailResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Review;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.configs.AppConfigs;
import com.pellavio.constants.Constants;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.events.UpdateReviewItemEvent;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.InputTextDialog;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.basepostphoto.BasePostPhotoCompatActivity;
import com.pellavio.ui.functions.post.review.PostReviewActivity;
import com.pellavio.ui.functions.post.review.detail.UserActionDetailPresenter;
import com.pellavio.ui.functions.post.review.detail.review.event.IReviewDetail;
import com.pellavio.ui.functions.post.review.detail.review.loader.DelReviewLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.EditableVeriferLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.LockCommentExecutor;
import com.pellavio.ui.functions.post.review.detail.review.loader.ReportReviewLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.ReviewDetailLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ReviewDetailPresenter extends UserActionDetailPresenter<IReviewDetail, Review> {
    /**
     * One loader field for each kind of request, so starting a request cancels only an earlier
     * request of the same kind. Different actions can still run side by side.
     */
    private ReviewDetailLoader mReviewDetailLoader;
    private DelReviewLoader mDelReviewLoader;
    private EditableVeriferLoader editableLoader;
    private InputTextDialog inputDialog;
    private ReportReviewLoader reportReviewLoader;
    /**
     * These three reuse ReportReviewLoader with a type tag ("unpublic", "spam", "qa") and no
     * content. The user report instead passes a null tag and the typed text.
     */
    private ReportReviewLoader unpublicReviewLoader;
    private ReportReviewLoader reportSpamReviewLoader;
    private ReportReviewLoader reportQaReviewLoader;
    private LockCommentExecutor lockCommentLoader;

    public ReviewDetailPresenter(ReviewDetailView reviewDetailFragment, Bundle arguments) {
        super(reviewDetailFragment, arguments);
        // Set after super, so the detail, report, lock and moderation requests below all use this
        // review id.
        id = arguments.getString("reviewId");
    }

    /**
     * Hands the raw response to the view with 0 as the second argument. Errors are not checked
     * here, so the view sees invalid responses too.
     */
    protected OnAsyncTaskCallBack<ReviewDetailResponse> reviewDetailCalback = new OnAsyncTaskCallBack<ReviewDetailResponse>() {

        @Override
        public void onPostExecute(ReviewDetailResponse reviewDetailResponse) {
            userActionView.onDataReceived(reviewDetailResponse, 0);
        }
    };

    @Override
    public void onRequestData() {
        // Cancels a load that is still running before replacing it, so repeated refreshes leave
        // only the newest result to reach the view.
        UtilFuntions.checkAndCancelTasks(mReviewDetailLoader);
        mReviewDetailLoader = new ReviewDetailLoader(getActivity(), id);
        mReviewDetailLoader.setCallBack(reviewDetailCalback);
        mReviewDetailLoader.executeTaskMultiMode();
    }

    /**
     * Does nothing, because the detail comes back as a single response with no further pages.
     */
    @Override
    public void onRequestLoadMore() {

    }

    @Override
    public void edit() {
        UtilFuntions.checkAndCancelTasks(editableLoader);
        // Runs the edit-permission check on the server instead of opening the editor directly. The
        // editor opens only from editableCallback.
        editableLoader = new EditableVeriferLoader(getActivity(), getResId(), getId());
        editableLoader.setCallBack(editableCallback);
        editableLoader.executeTaskMultiMode();
    }

    private OnAsyncTaskCallBack<ReviewDetailResponse> editableCallback = new OnAsyncTaskCallBack<ReviewDetailResponse>() {
        @Override
        public void onPostExecute(ReviewDetailResponse cloudResponse) {

            // On a valid check the editor starts for result with request code 181, which is what
            // the result handler has to match.
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PostReviewActivity.class);
                intent.putExtra("resId", getResId());
                intent.putExtra(PostReviewActivity.TYPE(), PostReviewActivity.editType());

                if (userAction != null) {
                    ArrayList<Photo> photos = iUserActionDetail.getPhotos();
                    // The view's photo list replaces the model's photos only when it is non-empty,
                    // so an empty list does not clear photos the review already had.
                    if (!ValidUtil.isListEmpty(photos)) {
                        userAction.setPhotos(photos);
                    }
                    // The model goes through ResultIPC, and only its numeric id travels in the
                    // intent. The review from the check response is still put in the intent as a
                    // normal extra.
                    int id = ResultIPC.get().setLargeData(userAction);
                    intent.putExtra(ResultIPC.id(), id);
                }

                intent.putExtra(Constants.EXTRA_REVIEW, cloudResponse.getReview());
                intent.putExtra("mPhotoNextItemId", iUserActionDetail.getPhotoNextItemId());
                intent.putExtra("mPhotoTotalCount", iUserActionDetail.getPhotoTotalCount());
                intent.putExtra("mPhotoResultCount", iUserActionDetail.getPhotoResultCount());
                // The flag is cleared once it has been used, so a later plain edit does not reopen
                // the editor in add-photo mode.
                if (editToAddMorePhoto) {
                    editToAddMorePhoto = false;
                    intent.putExtra(BasePostPhotoCompatActivity.editToAddMorePhoto(), true);
                }

                userActionView.startActivityForResult(intent, 181);
            }

            // Only a non-null response that is not HTTP OK has its title blanked. The error dialog
            // helper is then called in every case, including after a successful launch.
            if (cloudResponse == null || cloudResponse.isHttpStatusOK()) {
            } else {
                cloudResponse.setErrorTitle("");// server title is not shown
            }
            QuickDialogs.checkAndShowCloudErrorDialog(getActivity(), cloudResponse);
        }
    };

    @Override
    public void delete() {
        // Asks the user to confirm first. Only the positive listener calls deleteReview.
        QuickDialogs.showAlert(getActivity(),
                com.pellavio.base.R.string.L_ACTION_YES_DELETE,
                R.string.SCREEN_WRITE_REVIEW_CONFIRM_DIALOG_NO,
                R.string.MESSAGE_DELETE_REVIEW_TITLE,
                R.string.MESSAGE_DELETE_REVIEW_MESAGE,
                (dialog, which) -> deleteReview(), null);
    }

    public void deleteReview() {
        UtilFuntions.checkAndCancelTasks(mDelReviewLoader);
        mDelReviewLoader = new DelReviewLoader(getActivity(), getResId(), getId());
        mDelReviewLoader.setCallBack(deleteCallback);
        mDelReviewLoader.executeTaskMultiMode();
    }

    private OnAsyncTaskCallBack<CloudResponse> deleteCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                // On success, an UpdateReviewItemEvent tagged delete_review (value -1) tells other
                // screens to drop the item. The same refresh intent, carrying resId, is both
                // broadcast and set as the activity result, and then the screen closes.
                DefaultEventManager.getInstance().publishEvent(new UpdateReviewItemEvent(userAction, UpdateReviewItemEvent.Field.delete_review, -1));

                Toast.makeText(activity, R.string.MESSAGE_DELETED_REVIEW, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(AppConfigs.ACTON_REFRESH);
                intent.putExtra("resId", getResId());
                activity.sendBroadcast(intent);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            if (cloudResponse == null || cloudResponse.isHttpStatusOK()) {

            } else {
                cloudResponse.setErrorTitle("");// server title is not shown
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    public void report() {
        // The dialog is built once and reused. Later calls only clear the text and show it again,
        // and they skip showing it if the activity is finishing.
        if (inputDialog == null) {
            inputDialog = new InputTextDialog(getActivity()) {
                @Override
                public void onClick_Ok(String content) {
                    // Empty or whitespace-only text, such as "   ", shows an error and returns
                    // without sending, so the dialog stays open.
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                        UtilFuntions.dialogErrorNoInput(ReviewDetailPresenter.this.getActivity(), R.string.TITLE_ERROR, R.string.MESSAGE_ERROR_NO_INPUT_CONTENT_REPORT_WRONG);
                        return;
                    }
                    UtilFuntions.checkAndCancelTasks(reportReviewLoader);
                    reportReviewLoader = new ReportReviewLoader(ReviewDetailPresenter.this.getActivity(), ReviewDetailPresenter.this.id, null, content);
                    reportReviewLoader.setCallBack(reportReviewCallback);
                    reportReviewLoader.executeTaskMultiMode();
                }

            };
            inputDialog.setTitle(R.string.TEXT_REPORT_REVIEW);
        }
        if (!UtilFuntions.checkActivityFinished(getActivity())) {
            inputDialog.setContent("");
            inputDialog.show();
        }

    }

    private OnAsyncTaskCallBack<CloudResponse> reportReviewCallback = new OnAsyncTaskCallBack<CloudResponse>() {

        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            // The dialog is dismissed only on success. A failed report shows the cloud error and
            // leaves the typed text in the dialog so it can be sent again.
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                if (inputDialog != null && !UtilFuntions.checkActivityFinished(getActivity())) {
                    inputDialog.dismiss();
                }
                Toast.makeText(getActivity(), R.string.TEXT_THANKS_FOR_FEEDBACK, Toast.LENGTH_SHORT).show();
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
            }
        }

    };

    /**
     * Clears the video on the model only. The argument is not used, and no request is sent.
     */
    public void removeVideo(Video data) {
        if (userAction != null) {
            userAction.setVideo(null);
        }
    }

    public void lockComment() {
        if (userAction != null) {
            UtilFuntions.checkAndCancelTasks(lockCommentLoader);
            // Sends the lock state as it was before the change. For example, with
            // isLockedComment() false the request carries false, and on success the local flag
            // flips to true and MESSAGE_BLOCK_REVIEW is shown.
            lockCommentLoader = new LockCommentExecutor(activity, id, userAction.isLockedComment());
            lockCommentLoader.setCallBack(new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPostExecute(CloudResponse cloudResponse) {
                    // A failed response leaves the local flag and the view untouched, and no error
                    // is shown.
                    if (UtilFuntions.isValidResponse(cloudResponse)) {
                        if (userAction != null) {
                            userAction.setLockComment(!userAction.isLockedComment());
                            if (userAction.isLockedComment()) {
                                Toast.makeText(activity, R.string.MESSAGE_BLOCK_REVIEW, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(activity, R.string.MESSAGE_UNBLOCK_REVIEW, Toast.LENGTH_LONG).show();
                            }
                            // Redraws the view so it reflects the new lock state.
                            userActionView.onRefeshView();
                        }
                    }
                }
            });
            lockCommentLoader.executeTaskMultiMode();
        }
    }

    public void unPublic() {
        // Each moderation action asks for a yes/no confirmation and only then sends its tagged
        // ReportReviewLoader request. Success shows the same thanks toast as a user report.
        QuickDialogs.showAlertYesNo(getActivity(), null, UtilFuntions.getString(R.string.text_confirm_unpublic),
                (dialog, which) -> {
                    UtilFuntions.checkAndCancelTasks(unpublicReviewLoader);
                    unpublicReviewLoader = new ReportReviewLoader(getActivity(), id, "unpublic", null);
                    unpublicReviewLoader.setCallBack(unpublicReviewCallback);
                    unpublicReviewLoader.executeTaskMultiMode();
                });
    }

    private OnAsyncTaskCallBack<CloudResponse> unpublicReviewCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                Toast.makeText(getActivity(), R.string.TEXT_THANKS_FOR_FEEDBACK, Toast.LENGTH_SHORT).show();
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
            }
        }
    };

    public void reportPrSpam() {
        QuickDialogs.showAlertYesNo(getActivity(), null, UtilFuntions.getString(R.string.text_confirm_prspam),
                (dialog, which) -> {
                    UtilFuntions.checkAndCancelTasks(reportSpamReviewLoader);
                    reportSpamReviewLoader = new ReportReviewLoader(getActivity(), id, "spam", null);
                    reportSpamReviewLoader.setCallBack(reportSpamReviewCallback);
                    reportSpamReviewLoader.executeTaskMultiMode();
                });
    }

    private OnAsyncTaskCallBack<CloudResponse> reportSpamReviewCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                Toast.makeText(getActivity(), R.string.TEXT_THANKS_FOR_FEEDBACK, Toast.LENGTH_SHORT).show();
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
            }
        }
    };

    public void reportQuestion() {
        QuickDialogs.showAlertYesNo(getActivity(), null, UtilFuntions.getString(R.string.text_confirm_qa),
                (dialog, which) -> {
                    UtilFuntions.checkAndCancelTasks(reportQaReviewLoader);
                    reportQaReviewLoader = new ReportReviewLoader(getActivity(), id, "qa", null);
                    reportQaReviewLoader.setCallBack(reportQaReviewCallback);
                    reportQaReviewLoader.executeTaskMultiMode();
                });
    }

    private OnAsyncTaskCallBack<CloudResponse> reportQaReviewCallback = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                Toast.makeText(getActivity(), R.string.TEXT_THANKS_FOR_FEEDBACK, Toast.LENGTH_SHORT).show();
            } else {
                QuickDialogs.showAlertCloudDialog(getActivity(), cloudResponse);
            }
        }
    };
}
