/*
 * Builds the RecyclerView holders for a review's detail screen: the review header, the
 * extra-rating block, short reviews and the two video headers, each wired to a listener passed
 * into the constructor. Any other view type falls through to UserActionDetailFactory, which
 * handles comments, photos, the action bar and upload rows, and from there to
 * DefaultViewHolderFactory. The same IReviewDetail object serves as this class's header and video
 * listener and as the base class's photo listener.
 */
package com.pellavio.ui.functions.post.review.detail.factory;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.base.viewholder.FoodyRvViewHolderType;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.post.review.detail.event.LoadMoreCommentEvent;
import com.pellavio.ui.functions.post.review.detail.event.UserActionActionBarHolerEvent;
import com.pellavio.ui.functions.post.review.detail.review.event.IReviewDetail;
import com.pellavio.ui.functions.post.review.detail.review.event.ShortReviewEvent;
import com.pellavio.ui.functions.post.review.detail.review.holder.HeaderReviewHolder;
import com.pellavio.ui.functions.post.review.detail.review.holder.HeaderReviewRatingMoreHolder;
import com.pellavio.ui.functions.post.review.detail.review.holder.HeaderVideoHolder;
import com.pellavio.ui.functions.post.review.detail.review.holder.HeaderVideoUploadedHolder;
import com.pellavio.ui.functions.post.review.detail.review.holder.ShortReviewHolder;
import com.pellavio.ui.functions.post.uploadtemplate.TemplateUploadEvent;

public class ReviewDetailFactory extends UserActionDetailFactory {
    /**
     * Kept here as well because the base class's copy of this listener is private and cannot be
     * read from this subclass.
     */
    private IReviewDetail reviewDetailEvent;
    private ShortReviewEvent shortReviewEvent;
    private TemplateUploadEvent photoPostUploadEvent;

    public ReviewDetailFactory(FragmentActivity activity, CommentHolderEvent commentEvent, UserActionActionBarHolerEvent actionBarEvent, IReviewDetail reviewDetailEvent, ShortReviewEvent shortReviewEvent, LoadMoreCommentEvent loadMoreCommentEvent, TemplateUploadEvent photoPostUploadEvent) {
        // The base receives the review listener in its IUserActionDetail slot, so IReviewDetail
        // must be usable as an IUserActionDetail, and photo thumbnails report to the same object
        // as the header.
        super(activity, commentEvent, actionBarEvent, reviewDetailEvent, loadMoreCommentEvent, photoPostUploadEvent);
        this.reviewDetailEvent = reviewDetailEvent;
        this.shortReviewEvent = shortReviewEvent;
        this.photoPostUploadEvent = photoPostUploadEvent;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Declared final with no initial value, so the compiler checks that every case, default
        // included, assigns it exactly once before the return.
        final BaseRvViewHolder holder;
        switch (viewType) {
            case FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_HEADER:
                // Each holder built here receives this factory in its constructor, and its
                // listener is attached afterwards through setEvent.
                holder = new HeaderReviewHolder(parent, R.layout.header_review_content, this);
                ((HeaderReviewHolder) holder).setEvent(reviewDetailEvent);
                break;
            case FoodyRvViewHolderType.TYPE_REVIEW_RATING_MORE:
                // The rating-more holder gets only the factory; no listener is attached to it.
                holder = new HeaderReviewRatingMoreHolder(parent, R.layout.rating_more_layout, this);
                break;
            case FoodyRvViewHolderType.TYPE_SHORT_REVIEW:
                holder = new ShortReviewHolder(parent, R.layout.mc_short_review, this);
                ((ShortReviewHolder) holder).setEvent(shortReviewEvent);
                break;
            case FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_VIDEO: {
                // Both video cases inflate header_review_video and attach reviewDetailEvent; only
                // the holder class differs, HeaderVideoHolder versus HeaderVideoUploadedHolder.
                HeaderVideoHolder headerVideoHolder = new HeaderVideoHolder<>(parent, R.layout.header_review_video, this);
                headerVideoHolder.setEvent(reviewDetailEvent);
                holder = headerVideoHolder;
                break;
            }
            case FoodyRvViewHolderType.TYPE_REVIEW_DETAIL_VIDEO_UPLOADED: {
                HeaderVideoUploadedHolder headerVideoUploadedHolder = new HeaderVideoUploadedHolder(parent, R.layout.header_review_video, this);
                headerVideoUploadedHolder.setEvent(reviewDetailEvent);
                holder = headerVideoUploadedHolder;
                break;
            }
            default:
                // Unmatched types such as TYPE_COMMENT go to UserActionDetailFactory. A type
                // matched in this switch never reaches the base version.
                holder = super.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
