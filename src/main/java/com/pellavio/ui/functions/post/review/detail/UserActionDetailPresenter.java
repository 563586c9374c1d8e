/*
 * Holds the state of a user-action detail screen: the action id, a comment id to jump to, the
 * show-input-box flag, how the screen was reached, and the loaded action. The constructor reads
 * these from the fragment arguments, removing the show-box and activityId keys so later reads of
 * that bundle see them gone. The fragment reads and updates this state through the getters and
 * setters. Subclasses supply the edit and delete behavior. checkIfNeedShowRatingPoint loads
 * pending reward points for activityId and shows a dialog when some are found.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.base.fragment.BaseFragmentPresenter;
import com.pellavio.common.managers.cloudservice.response.PendingPointsResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.UserAction;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.review.loader.PendingPointsOfReviewLoader;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public abstract class UserActionDetailPresenter<D extends IUserActionDetail, Data extends UserAction>
        extends BaseFragmentPresenter{


        protected String id;
        private String resId;
        protected String commentId;
        protected boolean editToAddMorePhoto;
        private boolean isScroll2NewsComment;
        private boolean hasShowBox;
        protected String activityId;
        protected IUserActionView userActionView;
        private PendingPointsOfReviewLoader mPendingPointLoader;
        /**
         * On a valid response, clears activityId so later checks do nothing, then shows a dialog
         * with the point count. The count is cast to int only to pick the plural form, and the
         * positive button opens the reward point screen.
         */
        protected OnAsyncTaskCallBack<PendingPointsResponse> pendingPointCallback = new OnAsyncTaskCallBack<PendingPointsResponse>() {

        @Override
        public void onPostExecute(PendingPointsResponse pendingPointsResponse) {
                if (UtilFuntions.isValidResponse(pendingPointsResponse)) {
                        activityId = null;
                        String message = String.format(UtilFuntions.getQuantityString(R.plurals.TEXT_MESSAGE_BONUS_POINT_APPROVING, (int) pendingPointsResponse.getPoint()), pendingPointsResponse.getPoint());
                        QuickDialogs.showAlert(activity,
                                UtilFuntions.getString(R.string.L_ACTION_VIEW_REWARD_POINT),
                                UtilFuntions.getString(R.string.L_ACTION_CLOSE),
                                null,
                                message,
                                (dialog, which) ->  FoodyAction.openRedeemRewardPoint(activity),
                                null);
                }
        }
};

        protected Data userAction;
        public void checkIfNeedShowRatingPoint() {
                // Does nothing without an activityId. Any earlier loader is cancelled before a new
                // one starts, so only one request is outstanding.
                if (!TextUtils.isEmpty(activityId)) {
                        UtilFuntions.checkAndCancelTasks(mPendingPointLoader);
                        mPendingPointLoader = new PendingPointsOfReviewLoader(getActivity(), activityId);
                        mPendingPointLoader.setCallBack(pendingPointCallback);
                        mPendingPointLoader.executeTaskMultiMode();
                }
        }

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getResId() {
                return resId;
        }

        public void setResId(String resId) {
                this.resId = resId;
        }

        public String getCommentId() {
                return commentId;
        }

        public void setCommentId(String commentId) {
                this.commentId = commentId;
        }

        public UserActionDetailPresenter(IUserActionView userActionView, Bundle arguments) {
                this.userActionView = userActionView;
                // A non-empty extra_comment_id also sets isScroll2NewsComment.
                this.id = arguments.getString("reviewId");
                this.commentId = arguments.getString("extra_comment_id");
                if (!ValidUtil.isTextEmpty(this.commentId)) {
                        isScroll2NewsComment = true;
                }
                hasShowBox = arguments.getBoolean(Constants.EXTRA_SHOW_BOX_POST_COMMENT);

                arguments.remove(Constants.EXTRA_SHOW_BOX_POST_COMMENT);
                activityId = arguments.getString("activityId");
                arguments.remove("activityId");

                // A missing type leaves the default Type.normal in place, since the setter ignores
                // null.
                setUserActionFromType((Type) arguments.getSerializable("extra_edit_post_review"));
        }

        public void editToAddMorePhoto() {
                // The flag is set before the subclass edit runs, so edit can see it.
                editToAddMorePhoto = true;
                edit();
        }

        private Type userActionFromType = Type.normal;

        public abstract void edit();

        public abstract void delete();

        public Type isUserActionFromType() {
                return userActionFromType;
        }

        public void setUserActionFromType(Type userActionFromType) {
                // The type reaches the detail event whichever is set first: here if the event
                // already exists, or in setUserActionDetailEvent otherwise.
                if (userActionFromType != null) {
                        this.userActionFromType = userActionFromType;
                        if (iUserActionDetail != null)
                                iUserActionDetail.setFromEditOrPost(userActionFromType);
                }
        }

        protected D iUserActionDetail;

        @CallSuper
        public void setUserActionDetailEvent(D reviewDetailEvent) {
                this.iUserActionDetail = reviewDetailEvent;
                // Requires a non-null event, because it is dereferenced right away.
                iUserActionDetail.setFromEditOrPost(isUserActionFromType());
        }

        public IUserActionDetail getiUserActionDetail() {
                return iUserActionDetail;
        }

        public void addPhotos(ArrayList<Photo> photos) {
                // Ignored until an action has been loaded.
                if (userAction != null) {
                        userAction.addPhotos(photos);
                }
        }

        public Data getUserAction() {
                return userAction;
        }

        public void setUserAction(Data userAction) {
                this.userAction = userAction;
        }

        public void removePhoto(Photo photo) {
                // Does nothing if no action is loaded or it has no photo list.
                if (userAction != null) {
                        ArrayList<Photo> photos = userAction.getPhotos();
                        if (photos != null) {
                                photos.remove(photo);
                        }
                }
        }

        public void hasShowBox(boolean hashowBox) {
                this.hasShowBox = hashowBox;
        }

        public boolean isHasShowBox() {
                return hasShowBox;
        }
}
