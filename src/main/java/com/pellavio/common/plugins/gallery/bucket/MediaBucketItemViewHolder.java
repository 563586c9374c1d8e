/*
 * Binds one bucket grid cell. initView looks up the cell's views once and sizes the cell, and
 * renderData fills in the folder name, the preview image and the play badge from the row's
 * BucketEntry.
 */
package com.pellavio.common.plugins.gallery.bucket;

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
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;

import java.io.File;

public class MediaBucketItemViewHolder extends BaseRvViewHolder<MediaBucketItemViewModel, OnMediaItemListener, MediaBucketViewHolderFactory> {

    private FrameLayout bucketLayout;
    private ImageView imageView;
    private LinearLayout llPlayVideo;
    private ImageViewTrapezoid icPlayVideo;
    private TextView nameTextView;

    public MediaBucketItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId, MediaBucketViewHolderFactory viewFactory) {
        super(parentView, layoutId, viewFactory);
    }

    @Override
    protected void initView() {
        bucketLayout = (FrameLayout) findViewById(R.id.bucketLayout);
        imageView = (ImageView) findViewById(R.id.imageViewFromMediaChooserBucketRowView);
        llPlayVideo = (LinearLayout) findViewById(R.id.llPlayVideo);
        icPlayVideo = (ImageViewTrapezoid) findViewById(com.pellavio.login.R.id.ic_play_video);
        nameTextView = (TextView) findViewById(R.id.nameTextViewFromMediaChooserBucketRowView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bucketLayout.getLayoutParams();
        // Setting the height to the value getWidthItem returns makes each cell as tall as that
        // width; this happens once per holder, not on every bind.
        layoutParams.height = getWidthItem();
        bucketLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void renderData(@NonNull MediaBucketItemViewModel mediaBucketItemViewModel, int position) {
        BucketEntry bucketEntry = mediaBucketItemViewModel.getData();

        nameTextView.setText(bucketEntry.bucketName);

        // The folder URL is preferred, and the thumbnail value is used only when the URL is null
        // or empty. From the interactor the URL is a media file path read from the DATA column;
        // for the Videos folder entry it is the path of the video content URI.
        String path = (!TextUtils.isEmpty(bucketEntry.bucketUrl)) ? bucketEntry.bucketUrl : bucketEntry.bucketThumbUrl;
        // The preview is loaded from the chosen path, wrapped as a local File.
        ImageLoader.getInstance().loadNoAnimation(getViewFactory().getActivity(), imageView, new File(path));

        // The play badge is shown for video rows and hidden otherwise, since a recycled holder may
        // keep it from an earlier video row.
        if(bucketEntry.isVideoMode){
            llPlayVideo.setVisibility(View.VISIBLE);
        } else {
            llPlayVideo.setVisibility(View.GONE);
        }
    }
}
