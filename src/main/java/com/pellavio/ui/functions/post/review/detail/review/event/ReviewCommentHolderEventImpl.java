/*
 * Handles comment actions on a review's detail screen: loading the latest or all comments, liking,
 * posting, editing and deleting. Every action follows the same pattern. The previous loader of
 * that kind goes to checkAndCancelTasks, a new loader is built from the activity and the stored
 * ids, it gets a callback inherited from CommentHolderEventImpl, and it is started. Call setResId
 * and setReviewId before any action, because the loaders read those fields when they are built and
 * would otherwise receive null.
 */
package com.pellavio.ui.functions.post.review.detail.review.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.ui.functions.photodetail.holder.review.ActivityCommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.loader.DeleteCommentReviewLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.GetAllReviewCommentLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.LatestReviewCommentLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.LikeUnLikeReviewCommentLoader;
import com.pellavio.ui.functions.post.review.detail.review.loader.PostReviewCommentTask;
import com.pellavio.ui.functions.post.review.detail.review.loader.UpdateCommentReviewLoader;
import com.pellavio.utils.UtilFuntions;

public class ReviewCommentHolderEventImpl extends CommentHolderEventImpl implements ActivityCommentHolderEvent {

    private String resId;
    private String reviewId;
    /**
     * There is one field per loader kind, so a new request replaces only the earlier request of
     * that same kind.
     */
    private PostReviewCommentTask createNewCommonLoader;
    private LatestReviewCommentLoader mLatestReviewCommentLoader;
    private GetAllReviewCommentLoader mAllReviewCommentLoader;
    private LikeUnLikeReviewCommentLoader mLikeUnLikeCommentTask;
    private UpdateCommentReviewLoader updateCommentLoader;
    private DeleteCommentReviewLoader deletcommentLoader;

    @Override
    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public ReviewCommentHolderEventImpl(Activity activity, ICommentView viewIMPL) {
        super(activity, viewIMPL);
    }

    // -----------------------------------------
    // --------------- Comment -----------------
    // -----------------------------------------
    @Override
    public void getLatestCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mLatestReviewCommentLoader);
        // The comment count is passed as the string "3". The inherited latestIncludeCommentId is
        // set on the loader before it starts.
        mLatestReviewCommentLoader = new LatestReviewCommentLoader(activity, resId, reviewId, "3", null);
        mLatestReviewCommentLoader.setCommentId(latestIncludeCommentId);
        mLatestReviewCommentLoader.setCallBack(latestAndAllCommentCallBack);
        mLatestReviewCommentLoader.executeTaskMultiMode();
    }

    @Override
    public void getAllCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mAllReviewCommentLoader);
        // This loader shares latestAndAllCommentCallBack with the latest-comment loader, so both
        // kinds of result go through the same handling.
        mAllReviewCommentLoader = new GetAllReviewCommentLoader(activity, resId, reviewId);
        mAllReviewCommentLoader.setCallBack(latestAndAllCommentCallBack);
        mAllReviewCommentLoader.executeTaskMultiMode();
    }

    @Override
    public void likeUnlikeComment(boolean isLike, CommentModel mCurrentModel) {
        UtilFuntions.checkAndCancelTasks(mLikeUnLikeCommentTask);
        // The request is keyed by the comment's own id rather than reviewId, with the fixed type
        // "review". It does not use resId or reviewId at all.
        mLikeUnLikeCommentTask = new LikeUnLikeReviewCommentLoader(activity, mCurrentModel.getData().getId(), isLike, "review");
        mLikeUnLikeCommentTask.setCallBack(mLikeUnLikeCommentCallBack);
        mLikeUnLikeCommentTask.executeTaskMultiMode();
    }

    @Override
    public void deleteComment(String commentId) {
        UtilFuntions.checkAndCancelTasks(deletcommentLoader);
        deletcommentLoader = new DeleteCommentReviewLoader(activity, reviewId, commentId);
        deletcommentLoader.setCallBack(deleteCallBack);
        deletcommentLoader.executeTaskMultiMode();
    }

    @Override
    protected void retryPostComment(String comment) {
        // A retry reposts the same text as a fresh task.
        postComment(comment);
    }

    @Override
    protected void postComment(String comment) {
        UtilFuntions.checkAndCancelTasks(createNewCommonLoader);
        createNewCommonLoader = new PostReviewCommentTask(activity, resId, reviewId, comment);
        createNewCommonLoader.setCallBack(createNewCommonCallBack);
        createNewCommonLoader.executeTaskMultiMode();
    }

    @Override
    protected boolean isPostCommentValid() {
        // Posting is allowed only when a review id is set; resId may still be empty.
        return !TextUtils.isEmpty(reviewId);
    }

    @Override
    protected void updateComment(final CommentModel mCurrentModel, final View v, String newContent) {
        UtilFuntions.checkAndCancelTasks(updateCommentLoader);
        // The view v is not used. Only the comment id, the new text and reviewId reach the loader.
        updateCommentLoader = new UpdateCommentReviewLoader(activity, mCurrentModel.getData().getId(), newContent, reviewId);
        updateCommentLoader.setCallBack(updateCommentLoaderCallBack);
        updateCommentLoader.executeTaskMultiMode();
    }

}
