/*
 * Builds the header holders for check-in and photo-upload detail screens and hands every other
 * view type to UserActionDetailFactory. A single IUserActionDetail listener is shared: the base
 * class uses it for photo thumbnails, and this class attaches it to whichever header it creates.
 */
package com.pellavio.ui.functions.post.review.detail.factory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.post.review.detail.checkin.holder.HeaderCheckInHolder;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.event.LoadMoreCommentEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.upload.holder.HeaderUploadHolder;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

public class UploadCheckInDetailFactory extends UserActionDetailFactory {
    /**
     * Stored here too because the base class's reference to the same listener is private.
     */
    private IUserActionDetail iUserActionDetail;
    private TemplateUploadEvent photoPostUploadEvent;

    public UploadCheckInDetailFactory(FragmentActivity activity, CommentHolderEvent commentEvent, UserActionActionBarHolerEvent actionBarEvent, IUserActionDetail iUserActionDetail, LoadMoreCommentEvent loadMoreCommentEvent, TemplateUploadEvent photoPostUploadEvent) {
        super(activity, commentEvent, actionBarEvent, iUserActionDetail, loadMoreCommentEvent, photoPostUploadEvent);
        this.iUserActionDetail = iUserActionDetail;
        this.photoPostUploadEvent = photoPostUploadEvent;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Final with no initial value, so the compiler requires each branch to assign it exactly
        // once.
        final BaseRvViewHolder holder;
        switch (viewType) {
            case FoodyRvViewHolderType.TYPE_CHECKIN_DETAIL_HEADER:
                // The check-in and upload headers both inflate header_review_content and take the
                // same listener; they differ only in holder class.
                holder = new HeaderCheckInHolder(parent, R.layout.header_review_content, this);
                ((HeaderCheckInHolder) holder).setEvent(iUserActionDetail);
                break;
            case FoodyRvViewHolderType.TYPE_UPLOAD_PHOTO_DETAIL_HEADER: {
                HeaderUploadHolder headerUploadHolder = new HeaderUploadHolder(parent, R.layout.header_review_content, this);
                headerUploadHolder.setEvent(iUserActionDetail);
                holder = headerUploadHolder;
                break;
            }
            default:
                // Comment rows, photo thumbnails, the action bar, the load-previous header and the
                // upload row all come from the base class.
                holder = super.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
