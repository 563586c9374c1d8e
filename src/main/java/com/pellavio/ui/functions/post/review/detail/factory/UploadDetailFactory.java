/*
 * Builds the same check-in and upload header holders as UploadCheckInDetailFactory, with the same
 * shared IUserActionDetail listener. It also replaces the base class's comment row with
 * UploadCommentHolder. Every other view type falls through to UserActionDetailFactory.
 */
package com.pellavio.ui.functions.post.review.detail.factory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.photodetail.holder.CommentViewHolder;
import com.pellavio.ui.functions.post.review.detail.checkin.holder.HeaderCheckInHolder;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.event.LoadMoreCommentEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.upload.holder.HeaderUploadHolder;
import com.pellavio.ui.functions.post.review.detail.upload.holder.UploadCommentHolder;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

public class UploadDetailFactory extends UserActionDetailFactory {
    /**
     * Stored here too because the base class's reference to this listener is private.
     */
    private IUserActionDetail iUserActionDetail;
    private TemplateUploadEvent photoPostUploadEvent;

    public UploadDetailFactory(FragmentActivity activity, CommentHolderEvent commentEvent, UserActionActionBarHolerEvent actionBarEvent, IUserActionDetail iUserActionDetail, LoadMoreCommentEvent loadMoreCommentEvent, TemplateUploadEvent photoPostUploadEvent) {
        super(activity, commentEvent, actionBarEvent, iUserActionDetail, loadMoreCommentEvent, photoPostUploadEvent);
        this.iUserActionDetail = iUserActionDetail;
        this.photoPostUploadEvent = photoPostUploadEvent;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        final BaseRvViewHolder holder;
        switch (viewType) {
            case FoodyRvViewHolderType.TYPE_CHECKIN_DETAIL_HEADER:
                // Both header cases inflate header_review_content and attach the shared listener;
                // only the holder class differs.
                holder = new HeaderCheckInHolder(parent, R.layout.header_review_content, this);
                ((HeaderCheckInHolder) holder).setEvent(iUserActionDetail);
                break;
            case FoodyRvViewHolderType.TYPE_UPLOAD_PHOTO_DETAIL_HEADER: {
                HeaderUploadHolder headerUploadHolder = new HeaderUploadHolder(parent, R.layout.header_review_content, this);
                headerUploadHolder.setEvent(iUserActionDetail);
                holder = headerUploadHolder;
                break;
            }
            // Matched here first, so for this factory the base class's plain CommentViewHolder
            // branch for TYPE_COMMENT is never reached. The layout and setup steps mirror that
            // branch.
            case FoodyRvViewHolderType.TYPE_COMMENT: {
                // The local is typed CommentViewHolder, so UploadCommentHolder has to extend it
                // for this to compile. commentEvent is readable here because the base declares it
                // protected.
                CommentViewHolder item = new UploadCommentHolder(parent, R.layout.item_comment);
                item.setEvent(commentEvent);
                // Unlike the header holders, the comment holder receives this factory through a
                // setter rather than its constructor.
                item.setHolderFactory(this);
                holder = item;
                break;
            }
            default:
                holder = super.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
