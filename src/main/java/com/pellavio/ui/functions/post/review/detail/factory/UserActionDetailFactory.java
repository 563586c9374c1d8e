/*
 * Creates the view holders shared by every user-action detail screen: comment rows, plain and
 * uploaded photo thumbnails, the action bar, the load-previous-comments header and the
 * photo-upload row. Each holder is paired with one of five listeners captured in the constructor.
 * Subclasses check their own view types first and call this method for the rest, and types not
 * matched here go on to DefaultViewHolderFactory. Only commentEvent is protected, so subclasses
 * that need the other listeners keep their own references.
 */
package com.pellavio.ui.functions.post.review.detail.factory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.photodetail.holder.CommentViewHolder;
import com.pellavio.ui.functions.post.review.detail.HeaderGalleryThumbHolder;
import com.pellavio.ui.functions.post.review.detail.HeaderGalleryThumbUploadHolder;
import com.pellavio.ui.functions.post.review.detail.HeaderLoadMoreCommentHolder;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.event.LoadMoreCommentEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.review.holder.HeaderReviewActionHolder;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadHolder;
import com.pellavio.utils.FUtils;

public class UserActionDetailFactory extends DefaultViewHolderFactory {
    protected CommentHolderEvent commentEvent;
    private UserActionActionBarHolerEvent actionBarEvent;
    private IUserActionDetail reviewDetailEvent;
    private LoadMoreCommentEvent loadMoreCommentEvent;
    private TemplateUploadEvent photoPostUploadEvent;

    /**
     * No listener is checked when passed in; each is handed to its holders later through setEvent,
     * when the holder is created.
     */
    public UserActionDetailFactory(FragmentActivity activity, CommentHolderEvent commentEvent, UserActionActionBarHolerEvent actionBarEvent, IUserActionDetail iUserActionDetail, LoadMoreCommentEvent loadMoreCommentEvent, TemplateUploadEvent photoPostUploadEvent) {
        super(activity);
        // The R imported in this file is the base module's, which supplies item_offset1. The
        // layouts below are therefore written with the full com.pellavio.id.activity.R name,
        // because the short name already refers to the base one.
        setItemPadding(FUtils.getDimensionPixelOffset(R.dimen.item_offset1));
        this.commentEvent = commentEvent;
        this.actionBarEvent = actionBarEvent;
        this.reviewDetailEvent = iUserActionDetail;
        this.loadMoreCommentEvent = loadMoreCommentEvent;
        this.photoPostUploadEvent = photoPostUploadEvent;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Final with no initial value, so the compiler requires each case and the default to
        // assign it exactly once.
        final BaseRvViewHolder holder;
        switch (viewType) {
            case FoodyRvViewHolderType.TYPE_COMMENT: {
                // The comment holder gets the factory through setHolderFactory, while every other
                // holder here takes it as a constructor argument.
                CommentViewHolder item = new CommentViewHolder(parent, com.pellavio.id.activity.R.layout.item_comment);
                item.setEvent(commentEvent);
                item.setHolderFactory(this);
                holder = item;
                break;
            }
            case FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO: {
                // The plain and uploaded thumbnail cases both inflate mc_round_photo and attach
                // the same IUserActionDetail listener; only the holder class differs.
                HeaderGalleryThumbHolder headerGalleryThumbHolder = new HeaderGalleryThumbHolder<>(parent, com.pellavio.id.activity.R.layout.mc_round_photo, this);
                headerGalleryThumbHolder.setEvent(reviewDetailEvent);
                holder = headerGalleryThumbHolder;
                break;
            }
            case FoodyRvViewHolderType.TYPE_USER_ACTION_DETAIL_PHOTO_UPLOADED: {
                HeaderGalleryThumbUploadHolder headerGalleryThumbHolder = new HeaderGalleryThumbUploadHolder(parent, com.pellavio.id.activity.R.layout.mc_round_photo, this);
                headerGalleryThumbHolder.setEvent(reviewDetailEvent);
                holder = headerGalleryThumbHolder;
                break;
            }
            case FoodyRvViewHolderType.TYPE_USER_ACTION_ACTIONBAR: {
                // The action bar reports to its own listener, separate from the detail listener
                // used by the thumbnails.
                HeaderReviewActionHolder headerReviewActionHolder = new HeaderReviewActionHolder(parent, com.pellavio.id.activity.R.layout.user_action_action_bar, this);
                headerReviewActionHolder.setEvent(actionBarEvent);
                holder = headerReviewActionHolder;
                break;
            }
            case FoodyRvViewHolderType.TYPE_LOAD_MORE_COMMENT_HEAER: {
                // The load-previous-comments header uses the load_previous layout and reports to
                // loadMoreCommentEvent.
                HeaderLoadMoreCommentHolder comment = new HeaderLoadMoreCommentHolder(parent, com.pellavio.id.activity.R.layout.load_previous, this);
                comment.setEvent(loadMoreCommentEvent);
                holder = comment;
                break;
            }
            case FoodyRvViewHolderType.TYPE_PHOTO_UPLOAD: {
                // The upload row inflates upload_photo_fail_item2 and reports to
                // photoPostUploadEvent, the listener that each subclass also passes up through its
                // constructor.
                TemplateUploadHolder headerUploadFailHolder = new TemplateUploadHolder(parent, com.pellavio.id.activity.R.layout.upload_photo_fail_item2, this);
                headerUploadFailHolder.setEvent(photoPostUploadEvent);
                holder = headerUploadFailHolder;
                break;
            }
            default:
                // Unmatched types go on to DefaultViewHolderFactory with the same parent and view
                // type.
                holder = super.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
