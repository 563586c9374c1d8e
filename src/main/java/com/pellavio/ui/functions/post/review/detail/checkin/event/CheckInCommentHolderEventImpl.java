/*
 * Turns the comment actions of a check-in detail screen into background requests. The base class
 * CommentHolderEventImpl decides when each action runs. Every override here follows the same
 * steps: it passes the task held in its field to UtilFuntions.checkAndCancelTasks, builds a new
 * check-in task from the activity and the stored ids, attaches a callback inherited from the base
 * class, and starts the task with executeTaskMultiMode. resId and reviewId come in through the
 * setters and are read each time a task is built or a post is validated.
 */
package com.pellavio.ui.functions.post.review.detail.checkin.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.ui.functions.photodetail.holder.review.ActivityCommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.DeleteCommentCheckInLoader;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.LatestCheckInCommentLoader;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.PostCheckInCommentTask;
import com.pellavio.ui.functions.post.review.detail.checkin.loader.UpdateCommentCheckInLoader;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.loader.LikeUnLikeReviewCommentLoader;
import com.pellavio.ui.tasks.GetAllCommentCheckInTask;
import com.pellavio.utils.UtilFuntions;

public class CheckInCommentHolderEventImpl extends CommentHolderEventImpl implements ActivityCommentHolderEvent {

    /**
     * Each kind of request has its own field, so a new request replaces the earlier task of that
     * kind, which is handed to checkAndCancelTasks first. Each field is null until its action
     * first runs.
     */
    private GetAllCommentCheckInTask mAllReviewCommentLoader;
    private LatestCheckInCommentLoader mLatestCheckInCommentLoader;
    private LikeUnLikeReviewCommentLoader mLikeUnLikeCommentTask;
    private DeleteCommentCheckInLoader deletcommentLoader;
    private PostCheckInCommentTask createNewCommonLoader;
    private UpdateCommentCheckInLoader updateCommentLoader;
    private String resId;
    private String reviewId;

    /**
     * The id is copied into each task when that task is built, so a later change affects only
     * tasks built afterwards.
     */
    @Override
    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public CheckInCommentHolderEventImpl(Activity activity, ICommentView viewIMPL) {
        super(activity, viewIMPL);
    }

    @Override
    public void getLatestCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mLatestCheckInCommentLoader);
        // Asks for 3 comments with a null nextItemId. latestIncludeCommentId from the base class
        // is set on the loader before it starts.
        mLatestCheckInCommentLoader = new LatestCheckInCommentLoader(activity, resId, reviewId, 3, null);
        mLatestCheckInCommentLoader.setCommentId(latestIncludeCommentId);
        mLatestCheckInCommentLoader.setCallBack(latestAndAllCommentCallBack);
        mLatestCheckInCommentLoader.executeTaskMultiMode();
    }

    @Override
    public void getAllCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mAllReviewCommentLoader);
        // Reports through the same latestAndAllCommentCallBack as the latest-comments loader, so
        // that one callback receives both kinds of result.
        mAllReviewCommentLoader = new GetAllCommentCheckInTask(activity, reviewId, latestAndAllCommentCallBack);
        mAllReviewCommentLoader.executeTaskMultiMode();
    }

    @Override
    public void likeUnlikeComment(boolean isLike, CommentModel commentModel) {
        UtilFuntions.checkAndCancelTasks(mLikeUnLikeCommentTask);
        // Sends the comment's own id with the fixed type "review". Neither reviewId nor resId is
        // passed.
        mLikeUnLikeCommentTask = new LikeUnLikeReviewCommentLoader(activity, commentModel.getData().getId(),
                isLike, "review");
        mLikeUnLikeCommentTask.setCallBack(mLikeUnLikeCommentCallBack);
        mLikeUnLikeCommentTask.executeTaskMultiMode();
    }

    @Override
    public void deleteComment(String commentId) {
        UtilFuntions.checkAndCancelTasks(deletcommentLoader);
        deletcommentLoader = new DeleteCommentCheckInLoader(activity, reviewId, commentId);
        deletcommentLoader.setCallBack(deleteCallBack);
        deletcommentLoader.executeTaskMultiMode();
    }

    @Override
    protected void retryPostComment(String text) {
        // A retry sends the same text again through postComment, so the earlier post task is
        // handed to checkAndCancelTasks first.
        postComment(text);
    }

    @Override
    protected void postComment(String text) {
        UtilFuntions.checkAndCancelTasks(createNewCommonLoader);
        createNewCommonLoader = new PostCheckInCommentTask(activity, resId, reviewId, text);
        createNewCommonLoader.setCallBack(createNewCommonCallBack);
        createNewCommonLoader.executeTaskMultiMode();
    }

    @Override
    protected boolean isPostCommentValid() {
        // TextUtils.isEmpty is true for both null and "", so posting is allowed only after
        // setReviewId has given a non-empty id. resId is not checked.
        return !TextUtils.isEmpty(reviewId);
    }

    @Override
    protected void updateComment(CommentModel currentComment, View v, String newComment) {
        UtilFuntions.checkAndCancelTasks(updateCommentLoader);
        // The loader's constructor takes the comment id, then the new text, then reviewId. The
        // View argument is not used here.
        updateCommentLoader = new UpdateCommentCheckInLoader(activity, currentComment.getData().getId(), newComment, reviewId);
        updateCommentLoader.setCallBack(updateCommentLoaderCallBack);
        updateCommentLoader.executeTaskMultiMode();
    }

}
