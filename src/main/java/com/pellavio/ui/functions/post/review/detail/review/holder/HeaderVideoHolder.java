/*
 * Binds one video in the review detail header. It loads the video thumbnail at the holder's item
 * width and routes player taps to the event's openVideo. It shows a remove button only when the
 * event reports the current user. The type parameter lets subclasses bind a more specific
 * HeaderVideoModel while reusing this lookup and binding.
 */
package com.pellavio.ui.functions.post.review.detail.review.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Video;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.factory.ReviewDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.event.IReviewDetail;
import com.pellavio.ui.functions.post.review.detail.review.model.HeaderVideoModel;
import com.pellavio.utils.UIUtil;

public class HeaderVideoHolder<D extends HeaderVideoModel> extends BaseRvViewHolder<D, IReviewDetail, ReviewDetailFactory> {

    private MediaContentView videoView;
    private ImageView btnRemovePhoto;

    public HeaderVideoHolder(ViewGroup parentView, @LayoutRes int resId, ReviewDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        videoView = (MediaContentView) findViewById(R.id.video_view);
        btnRemovePhoto = (ImageView) findViewById(R.id.btnRemovePhoto);
    }

    @Override
    protected void renderData(@NonNull HeaderVideoModel data, int position) {
        final Video video = data.getData();
        // With no video, the thumbnail and player listener are left untouched, but the remove
        // button below is still bound.
        if (video != null) {
            UIUtil.showThumbVideo(videoView.getContext(), video, videoView.getImg(), getWidthItem());
            videoView.setViewVideoPlayerClick(clickType -> {
                getEvent().openVideo(video);
            });
        }
        // Visibility is set on every bind, in both directions, so a recycled row does not keep the
        // button state of an earlier item.
        btnRemovePhoto.setVisibility(getEvent().isCurrentUser() ? View.VISIBLE : View.GONE);
        // The whole model is passed so the event can tell which entry to remove.
        btnRemovePhoto.setOnClickListener(v -> getEvent().removeVideo(data));
    }
}
