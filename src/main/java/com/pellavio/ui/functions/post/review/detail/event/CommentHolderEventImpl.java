/*
 * Drives a detail screen's comment list. User taps become immediate changes on the view, and the
 * network calls go to abstract loader methods that subclasses implement, which report back through
 * the callback fields defined here. A single field, commentInProcess, holds the comment the latest
 * action targets, and each callback reads it when its response arrives, so only one action's
 * target is tracked at a time. Actions that need a signed-in user pass through checkLogin, tagged
 * with this object's hash code, and onFoodyEvent replays them when the matching login event
 * arrives. Each successful fetch replaces the whole list and records the total and returned
 * counts, which decide whether more can be loaded.
 */
package com.pellavio.ui.functions.post.review.detail.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.User;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.photodetail.ButtonRetryLoading;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class CommentHolderEventImpl implements CommentHolderEvent ,LoadMoreCommentEvent, FoodyEventHandler{
    protected Activity activity;
    protected ICommentView viewIMPL;
    /**
     * The comment the latest like, edit, delete, post or retry targets; the callbacks and the
     * login replay read it instead of receiving the comment as an argument.
     */
    private CommentModel commentInProcess;

    /**
     * Models currently shown; replaced as a whole on each successful fetch and appended to when a
     * new comment is posted locally.
     */
    List<CommentModel> commentModels;
    protected OnAsyncTaskCallBack<CommentResponse> latestAndAllCommentCallBack;
    private boolean isLoadingComment;
    /**
     * Server total and the count returned by the last fetch; canLoadMoreComment compares them, and
     * a total of zero also means the total heading has not been shown yet.
     */
    private int totalCountComment;
    private int resultCountComment;
    /**
     * Id of a comment the next fetch result should animate; if it is set but absent from the
     * result, the last returned comment is animated instead.
     */
    protected String latestIncludeCommentId;
    public boolean canAnimationComment;

    public CommentHolderEventImpl(Activity activity, ICommentView view) {
        commentModels = new ArrayList<CommentModel>();
        this.activity = activity;
        this.viewIMPL = view;
        // Shared by the latest and the all-comments loaders: a valid response replaces the
        // displayed list rather than appending to it.
        latestAndAllCommentCallBack = new OnAsyncTaskCallBack<CommentResponse>() {
            @Override
            public void onPostExecute(CommentResponse commentResponse) {
                isLoadingComment = false;
                CommentModel animationComment = null;
                if(UtilFuntions.isValidResponse(commentResponse)) {
                    // The total heading is shown only on the first successful load after
                    // construction or reset; later loads just store the new count.
                    if(totalCountComment == 0) {
                        viewIMPL.showTotalComments(commentResponse.getTotalCount());
                    }
                    totalCountComment = commentResponse.getTotalCount();
                    resultCountComment = commentResponse.getResultCount();
                    // Old models leave the view before the new ones are built, so each fetch
                    // redraws the full list.
                    viewIMPL.removeAllComment(commentModels);
                    List<Comment> comments = commentResponse.getComments();
                    List<CommentModel> _commentModels = new ArrayList<CommentModel>();
                    if(!ValidUtil.isListEmpty(comments)) {
                        for(Comment comment:comments) {
                            CommentModel commentModel = new CommentModel();
                            commentModel.setData(comment);
                            // Case-insensitive match picks the model to animate; with id "abc" and
                            // results [x, ABC, y], the middle model is passed to addComments.
                            if (comment.getId().equalsIgnoreCase(latestIncludeCommentId)) {
                                animationComment = commentModel;
                            }
                            _commentModels.add(commentModel);
                        }
                        // Fallback when a target id was requested but not returned: the last model
                        // of the result is animated.
                        if (!ValidUtil.isTextEmpty(latestIncludeCommentId) && animationComment == null) {
                            animationComment = _commentModels.get(_commentModels.size() - 1);
                        }
                    }
                    commentModels = _commentModels;
                    viewIMPL.addComments(_commentModels, animationComment);
                }
                // Called for every response, including invalid ones, so failures reach the error
                // dialog check.
                QuickDialogs.checkAndShowCloudErrorDialog(activity, commentResponse);
            }
        };
    }

    public static class CreateCommentResponse extends CloudResponse {
        protected String commentId;
        @Override
        public void onAttribute(String path, String name, String value) {
            super.onAttribute(path, name, value);
            if ("/response/comment/@id".equalsIgnoreCase(path)) {
                commentId = value;
            }
        }

        public String getCommentId() {
            return commentId;
        }
    }
    public abstract void deleteComment(String comentId);
    public abstract void getAllCommentLoader();
    protected abstract void updateComment(CommentModel commentModel, View v, String string);
    protected abstract void postComment(String comment);
    protected abstract void retryPostComment(String comment);
    protected abstract boolean isPostCommentValid();
    public abstract void likeUnlikeComment(boolean like, CommentModel commentModel);
    public abstract void getLatestCommentLoader();

    public void reset() {
        // Zeroing both counters makes canLoadMoreComment false and lets the next load show the
        // total heading again.
        resultCountComment = totalCountComment = 0;
    }

    public void setLatestIncludeCommentId(String commentId) {
        latestIncludeCommentId = commentId;
    }

    @Override
    public boolean isValidAnimationComment(String commentId) {
        // True only while animation is enabled and the id matches, ignoring case, the id the view
        // received from a notification.
        return canAnimationComment && !TextUtils.isEmpty(commentId) && commentId.equalsIgnoreCase(viewIMPL.getCommentIdFromNotification());
    }

    /**
     * Disables both conditions that isValidAnimationComment checks.
     */
    public void invalidCommentAniamtion() {
        canAnimationComment = false;
        viewIMPL.setCommentIdFromNotification(null);
    }

    /**
     * Result of an edit: marks the edited model complete or error so its retry button reflects it;
     * the text already written in onClickDone stays either way.
     */
    protected OnAsyncTaskCallBack<CloudResponse> updateCommentLoaderCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            final CommentModel currentComment = commentInProcess;
            if(currentComment != null) {
                if(cloudResponse != null && cloudResponse. isHttpStatusOK()) {
                    currentComment.state = ButtonRetryLoading.State.complete;
                } else {
                    currentComment.state = ButtonRetryLoading.State.error;
                }
                viewIMPL.updateComment(currentComment);
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    public void onRequestData() {
        // Set before the request so isLoadingComment reports true until
        // latestAndAllCommentCallBack clears it.
        isLoadingComment = true;
        getLatestCommentLoader();
    }

    // Toggles the liked flag and adjusts the like count to match
    private void setLikeComment(Comment comment) {
        comment.setLiked(!comment.isLiked());
        // The sign is taken after the flip: unliked with 5 likes becomes liked with 6, and liked
        // with 6 becomes unliked with 5.
        comment.setLikeCount(comment.getLikeCount() + (!comment.isLiked() ? -1 : 1));
    }

    /**
     * The model's flag and count change and are redrawn before the request is sent;
     * mLikeUnLikeCommentCallBack flips them back on failure. The like argument travels with the
     * login request so a replay can pass it again.
     */
    public void onClickLikeUnLikeComment(boolean like, CommentModel commentModel) {
        commentInProcess = commentModel;
        if(checkLogin(ActionLoginRequired.login_like_comment.name(), Boolean.valueOf(like))) {
            if (commentModel != null) {
                setLikeComment(commentModel.getData());
                viewIMPL.updateComment(commentModel);
                likeUnlikeComment(like, commentModel);
            }
        }
    }

    protected OnAsyncTaskCallBack<CloudResponse> mLikeUnLikeCommentCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            // Toggling again restores the state from before the immediate change; a success needs
            // no work because the view already shows it.
            if(cloudResponse == null || !cloudResponse.isHttpStatusOK()) {
                CommentModel currentComment = commentInProcess;
                if(currentComment != null) {
                    Comment data = currentComment.getData();
                    setLikeComment(data);
                    viewIMPL.updateComment(commentInProcess);
                }
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    public void onClickEdit(CommentModel mCommentModel) {
        // Recorded before the login check, so that the login event replays the edit on this
        // model; onClickDone later edits whichever model is stored here.
        commentInProcess = mCommentModel;
        if(checkLogin(ActionLoginRequired.login_edit_comment.name()) && mCommentModel != null) {
            viewIMPL.showBoxInput(mCommentModel);
        }
    }

    public void onClickDelete(CommentModel mCommentModel) {
        // Recorded before the login check, so that the login event replays the delete on this
        // model.
        commentInProcess = mCommentModel;
        if(checkLogin(ActionLoginRequired.login_delete_comment.name()) && mCommentModel != null) {
            confirmDeleteComment(mCommentModel.getData().getId());
        }
    }

    /**
     * The id is captured now; the delete request starts only when the user confirms the dialog.
     */
    private void confirmDeleteComment(final String commentId) {
        QuickDialogs.showAlertYesNo(activity, R.string.MSG_DELETE_COMMENT_REVIEW_TITLE, R.string.CONFIRM_REMOVE_COMMENT,
                (dialog1, which) -> deleteComment(commentId));
    }

    /**
     * The comment leaves the view only after the server confirms the delete.
     */
    protected OnAsyncTaskCallBack<CloudResponse> deleteCallBack = new OnAsyncTaskCallBack<CloudResponse>() {
        @Override
        public void onPostExecute(CloudResponse cloudResponse) {
            if (UtilFuntions.isValidResponse(cloudResponse)) {
                if (commentInProcess != null) {
                    viewIMPL.deleteComment(commentInProcess);
                }
            }
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    /**
     * Resends the model's current text through onClickDone, which repeats the login check and
     * marks the model loading.
     */
    public void onRetryEditComment(CommentModel mCommentModel) {
        if(mCommentModel != null) {
            commentInProcess = mCommentModel;
            onClickDone(null, commentInProcess.getData().getText());
        }
    }

    /**
     * The model is already in the list, unlike in onClickPost, so only its state is reset to
     * loading and its text is sent again.
     */
    public void onRetryPostComment(CommentModel mCommentModel) {
        if(mCommentModel != null) {
            commentInProcess = mCommentModel;
            mCommentModel.state = ButtonRetryLoading.State.loading;
            viewIMPL.refeshCommment();
            String comment = commentInProcess.getData().getText();
            retryPostComment(comment);
        }
    }

    /**
     * Returns whether the action may go ahead now; the what and data strings, plus this object's
     * hash code as request id, let onFoodyEvent recognise and replay the action.
     */
    private boolean checkLogin(String what, Object data) {
        return FoodyAction.checkLogin(activity, what, data, String.valueOf(hashCode()));
    }

    protected boolean checkLogin(String what) {
        return  checkLogin(what, null);
    }

    /**
     * Empty text or a subclass veto drops the tap; the text itself is the login data, so a replay
     * after login posts the same text.
     */
    public void onClickPost(View v, String comment) {
        if (!TextUtils.isEmpty(comment) && isPostCommentValid()) {
            if(checkLogin(ActionLoginRequired.login_post_comment.name(), comment)) {
                // The placeholder joins the list and the view in loading state before the server
                // answers; createNewCommonCallBack later sets its id and final state.
                final CommentModel comentModel = addNewComment(comment);
                commentModels.add(comentModel);
                commentInProcess = comentModel;
                viewIMPL.addNewComment(comentModel);
                postComment(comment);
            }
        }
    }

    /**
     * Builds a placeholder dated with the local time as yyyy-MM-dd HH:mm:ss, origin android, and
     * the signed-in user, or a user named Guest when none is signed in.
     */
    private CommentModel addNewComment(String comment) {
        CommentModel comentModel = new CommentModel();
        comentModel.state = ButtonRetryLoading.State.loading;
        Comment data = new Comment();
        final String time = DateUtils.formatLongTime(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd HH:mm:ss");
        data.setDate(time);
        data.setText(comment);
        data.setFromOrigin("android");
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        User user;
        if(loginUser != null) {
            user = loginUser;
        } else {
            user = new User();
            user.setDisplayName("Guest");
        }
        data.setUser(user);
        comentModel.setData(data);
        return comentModel;
    }

    /**
     * Edits commentInProcess, set earlier by onClickEdit or a retry; the new text is written to
     * the model and shown as loading before updateComment sends it.
     */
    public void onClickDone(View v, String vcComment) {
        if (checkLogin(ActionLoginRequired.login_edit_comment.name())) {
            final CommentModel currentCommentModel = commentInProcess;
            if (currentCommentModel != null) {
                currentCommentModel.state = ButtonRetryLoading.State.loading;
                currentCommentModel.getData().setText(vcComment);
                viewIMPL.updateComment(currentCommentModel);
                updateComment(currentCommentModel, v, vcComment);
            }
        }
    }

    /**
     * After a post, sets the placeholder's state and server id, then reloads the latest comments,
     * which replaces the list through latestAndAllCommentCallBack.
     */
    protected OnAsyncTaskCallBack<CreateCommentResponse> createNewCommonCallBack = new OnAsyncTaskCallBack<CreateCommentResponse>() {
        @Override
        public void onPostExecute(CreateCommentResponse cloudResponse) {
            final CommentModel comment = commentInProcess;
            if(cloudResponse != null && cloudResponse.isHttpStatusOK()) {
                comment.state = ButtonRetryLoading.State.complete;
                comment.getData().setId(cloudResponse.getCommentId());
            } else {
                comment.state = ButtonRetryLoading.State.error;
            }
            viewIMPL.refeshCommment();
            getLatestCommentLoader();
            QuickDialogs.checkAndShowCloudErrorDialog(activity, cloudResponse);
        }
    };

    @Override
    public void onCLickCancel(View v) {

    }

    /**
     * Shows a loading row and asks the subclass for all comments; the shared callback then
     * replaces the list with the larger result.
     */
    public void onLoadMoreComment() {
        isLoadingComment = true;
        viewIMPL.loadMoreCommentLoading();
        getAllCommentLoader();
    }

    @Override
    public boolean canLoadMoreComment() {
        // For example, a total of 25 with 10 returned gives true; after a load that returns all 25
        // it gives false.
        return totalCountComment > resultCountComment;
    }

    @Override
    public boolean isLoadingComment() {
        return isLoadingComment;
    }

    @Override
    public void onFoodyEvent(FoodyEvent foodyEvent) {
        if (foodyEvent instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent eventLogin = (ActionLoginRequestEvent) foodyEvent;
            // Only events whose request id is this instance's hash code are handled, so other
            // holders ignore them.
            if (eventLogin.getRequestId() != null && eventLogin.getRequestId().equals(String.valueOf(hashCode()))) {
                ActionLoginRequestEvent event = (ActionLoginRequestEvent) foodyEvent;
                // Each branch reruns the original action, which checks login again; delete, edit
                // and like act on commentInProcess, while post uses the text stored as event data.
                if(ActionLoginRequired.login_delete_comment.name().equalsIgnoreCase(event.getWhat())) {
                    onClickDelete(commentInProcess);
                } else if(ActionLoginRequired.login_edit_comment.name().equalsIgnoreCase(event.getWhat())) {
                    final CommentModel comment = commentInProcess;
                    onClickDone(null, comment.getData().getText());
                } else {
                    final Object data = event.getData();
                    if(ActionLoginRequired.login_like_comment.name().equalsIgnoreCase(event.getWhat())) {
                        if (data instanceof Boolean) {
                            Boolean like = (Boolean) data;
                            onClickLikeUnLikeComment(like, commentInProcess);
                        }
                    } else if(ActionLoginRequired.login_post_comment.name().equalsIgnoreCase(event.getWhat())){
                        if (data instanceof String) {
                            onClickPost(null, String.valueOf(data));
                        }
                    }
                }
            }
        }
    }

}
