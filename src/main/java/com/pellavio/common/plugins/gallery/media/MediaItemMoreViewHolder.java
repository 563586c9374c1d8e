/*
 * Shows a square "view more" tile for a media bucket entry: a preview image chosen from the
 * entry's urls, a localized label and, for video entries, a play overlay, and forwards taps to the
 * listener's view-more-suggestions handler.
 */
package com.pellavio.common.plugins.gallery.media;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.plugins.gallery.OnMediaItemListener;
import com.pellavio.common.plugins.gallery.bucket.BucketEntry;
import com.pellavio.common.plugins.gallery.bucket.MediaBucketItemViewModel;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;

import java.io.File;

public class MediaItemMoreViewHolder  extends BaseRvViewHolder<MediaBucketItemViewModel, OnMediaItemListener, MediaViewHolderFactory> {

    private FrameLayout bucketLayout;
    private ImageView imageView;
    private LinearLayout llPlayVideo;
    private ImageViewTrapezoid icPlayVideo;
    private TextView nameTextView;
    /**
     * Gates taps: the click handler fires only when check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);


    public MediaItemMoreViewHolder(ViewGroup parentView, @LayoutRes int layoutId, MediaViewHolderFactory viewFactory) {
        super(parentView, layoutId, viewFactory);
    }

    @Override
    protected void initView() {
        bucketLayout = (FrameLayout) findViewById(R.id.bucketLayout);
        imageView = (ImageView) findViewById(R.id.imageViewFromMediaChooserBucketRowView);
        llPlayVideo = (LinearLayout) findViewById(R.id.llPlayVideo);
        icPlayVideo = (ImageViewTrapezoid) findViewById(com.pellavio.login.R.id.ic_play_video);
        nameTextView = (TextView) findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);
        // Height and width are both set to the item width, so every tile is square.
        int widthItem = getWidthItem();
        this.itemView.getLayoutParams().height = widthItem;
        this.itemView.getLayoutParams().width = widthItem;
    }

    @Override
    protected void renderData(@NonNull MediaBucketItemViewModel mediaBucketItemViewModel, int position) {
        BucketEntry entry = mediaBucketItemViewModel.getData();
        nameTextView.setText(FUtils.getString(com.pellavio.deliverynow.R.string.dn_txt_view_more));
        String path;
        // Uses the bucket url and falls back to the thumbnail url when the url is empty.
        if (!TextUtils.isEmpty(entry.bucketUrl)) {
            path = entry.bucketUrl;
        } else {
            path = entry.bucketThumbUrl;
        }
        ImageLoader.getInstance().loadNoAnimation(getViewFactory().getActivity(), imageView, new File(path));
        if (entry.isVideoMode) {
            llPlayVideo.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind, and getEvent is checked at tap time, so taps
        // before an event is attached do nothing.
        itemView.setOnClickListener(v -> {
            if (getEvent() != null && doubleTouchPrevent.check()) {
                getEvent().onViewMoreSuggestClicked();
            }
        });
    }
}
