/*
 * Wires the upload-photo comment screen's actions (load latest, load all, like, delete, post,
 * edit) to their background loaders. Each action takes the same steps: pass the previous task of
 * that kind to UtilFuntions.checkAndCancelTasks, build a fresh task from the stored resId/reviewId
 * and the arguments, attach a callback inherited from CommentHolderEventImpl, and start it in
 * multi mode. The setters must run before any action, because each loader copies the ids when it
 * is constructed. The latest and all-comment requests share one callback, so both results feed the
 * same list handling.
 */
package com.pellavio.ui.functions.post.review.detail.upload.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.ui.functions.photodetail.holder.review.ActivityCommentHolderEvent;
import com.pellavio.ui.functions.photodetail.impl.ICommentView;
import com.pellavio.ui.functions.photodetail.model.CommentModel;
import com.pellavio.ui.functions.post.review.detail.event.CommentHolderEventImpl;
import com.pellavio.ui.functions.post.review.detail.review.loader.LikeUnLikeReviewCommentLoader;
import com.pellavio.ui.functions.post.review.detail.upload.loader.DeleteCommentUploadLoader;
import com.pellavio.ui.functions.post.review.detail.upload.loader.LatestUploadCommentLoader;
import com.pellavio.ui.functions.post.review.detail.upload.loader.PostUploadCommentTask;
import com.pellavio.ui.functions.post.review.detail.upload.loader.UpdateCommentUploadLoader;
import com.pellavio.ui.tasks.GetAllCommentUploadTask;
import com.pellavio.utils.UtilFuntions;

public class UploadCommentHolderEventImpl extends CommentHolderEventImpl implements ActivityCommentHolderEvent {
    private LikeUnLikeReviewCommentLoader mLikeUnLikeCommentTask;
    private DeleteCommentUploadLoader deletcommentLoader;
    private UpdateCommentUploadLoader updateCommentLoader;
    private PostUploadCommentTask createNewCommonLoader;
    private GetAllCommentUploadTask mAllUploadCommentLoader;
    private LatestUploadCommentLoader mLatestCheckInCommentLoader;
    /**
     * Read when each loader is built, not when it runs, so a later setReviewId does not change
     * tasks already started.
     */
    private String reviewId;
    private String resId;


    @Override
    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public UploadCommentHolderEventImpl(Activity activity, ICommentView viewIMPL) {
        super(activity, viewIMPL);
    }

    /**
     * Fetches a first page of 3 comments (nextItemId is null), also asking for the inherited
     * latestIncludeCommentId. The result goes to the callback shared with getAllCommentLoader.
     */
    @Override
    public void getLatestCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mLatestCheckInCommentLoader);
        // The previous loader is handed to checkAndCancelTasks before this field is overwritten,
        // so only the newest task of this kind stays referenced.
        mLatestCheckInCommentLoader = new LatestUploadCommentLoader(activity, resId, reviewId, 3, null);
        mLatestCheckInCommentLoader.setCommentId(latestIncludeCommentId);
        mLatestCheckInCommentLoader.setCallBack(latestAndAllCommentCallBack);
        mLatestCheckInCommentLoader.executeTaskMultiMode();
    }

    @Override
    public void getAllCommentLoader() {
        UtilFuntions.checkAndCancelTasks(mAllUploadCommentLoader);
        // Unlike the latest-comment request, this one passes only reviewId; resId is not part of
        // it.
        mAllUploadCommentLoader = new GetAllCommentUploadTask(activity, reviewId, latestAndAllCommentCallBack);
        mAllUploadCommentLoader.executeTaskMultiMode(new Void[]{});
    }

    @Override
    public void likeUnlikeComment(boolean status, CommentModel commentModel) {
        UtilFuntions.checkAndCancelTasks(mLikeUnLikeCommentTask);
        // The comment's own id and the literal type "review" identify the target, so neither
        // stored id is used here.
        mLikeUnLikeCommentTask = new LikeUnLikeReviewCommentLoader(activity, commentModel.getData().getId(), status, "review");
        mLikeUnLikeCommentTask.setCallBack(mLikeUnLikeCommentCallBack);
        mLikeUnLikeCommentTask.executeTaskMultiMode(new Void[]{});
    }

    @Override
    public void deleteComment(String commentId) {
        UtilFuntions.checkAndCancelTasks(deletcommentLoader);
        deletcommentLoader = new DeleteCommentUploadLoader(activity, reviewId, commentId);
        deletcommentLoader.setCallBack(deleteCallBack);
        deletcommentLoader.executeTaskMultiMode();
    }


    @Override
    protected void retryPostComment(String commentText) {
        postComment(commentText);
    }

    @Override
    protected void postComment(String commentText) {
        UtilFuntions.checkAndCancelTasks(createNewCommonLoader);
        createNewCommonLoader = new PostUploadCommentTask(activity, resId, reviewId, commentText);
        createNewCommonLoader.setCallBack(createNewCommonCallBack);
        createNewCommonLoader.executeTaskMultiMode();
    }

    @Override
    protected boolean isPostCommentValid() {
        // True only when reviewId is neither null nor empty; resId is not checked, so a post can
        // go out with resId still unset.
        return !TextUtils.isEmpty(reviewId);
    }

    @Override
    protected void updateComment(CommentModel commentModel, View view, String editContentComment) {
        UtilFuntions.checkAndCancelTasks(updateCommentLoader);
        // The comment id comes from commentModel.getData(), so a model without data fails here
        // before any task is built.
        updateCommentLoader = new UpdateCommentUploadLoader(activity, commentModel.getData().getId(), editContentComment, reviewId);
        updateCommentLoader.setCallBack(updateCommentLoaderCallBack);
        updateCommentLoader.executeTaskMultiMode();
    }

}
