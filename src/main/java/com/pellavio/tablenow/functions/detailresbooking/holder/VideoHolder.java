/*
 * Shows a restaurant's video as a thumbnail under a fixed title and reports taps on it to the
 * item-click listener passed to the constructor. When the bound model carries no video, only the
 * title text changes.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.VideoRvViewModel;
import com.pellavio.tablenow.models.VideoOfRes;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

public class VideoHolder extends BaseRvViewHolder<VideoRvViewModel, BaseViewListener, MicrositeHolderFactory> {
    private TextView tvTitle;
    private MediaContentView llViewVideo;
    /**
     * May be null. It is checked at tap time, and taps are ignored when it is null.
     */
    private OnItemRvClickedListener onItemRvClickedListener;

    public VideoHolder(ViewGroup parentView, @LayoutRes int resId, OnItemRvClickedListener onItemRvClickedListener,
                       MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        llViewVideo = (MediaContentView) findViewById(R.id.ll_view_video);
    }

    @Override
    protected void renderData(@NonNull final VideoRvViewModel videoRvViewModel, int i) {
        // The video branch runs only when the model, its data and the data's video are all
        // non-null.
        if (videoRvViewModel != null && videoRvViewModel.getData() != null && videoRvViewModel.getData().video != null) {
            String title = FUtils.getString(R.string.TEXT_PHOTO_VIDEO);
            tvTitle.setText(title);
            VideoOfRes data = videoRvViewModel.getData();
            final Photo video = data.video;
            llViewVideo.setVisibility(View.VISIBLE);
            // The thumbnail is sized to the full screen width read from DeviceUtils.
            UIUtil.showThumbVideo(llViewVideo.getContext(), video, llViewVideo.getImg(), DeviceUtils.getInstance().getScreenSize().screenWidth);
            llViewVideo.setViewVideoPlayerClick(new MediaContentView.IViewVideoPlayerClick() {
                @Override
                public void onViewVideoClick(MediaContentView.ViewVideoClickType viewVideoClickType) {
                    // The click type is ignored. The report always uses position 0 and the video
                    // view, not the bound position i.
                    if (onItemRvClickedListener != null)
                        onItemRvClickedListener.onItemClicked(llViewVideo, 0, videoRvViewModel);
                }
            });
        } else {
            // Only the title switches to the photo text. The video view's visibility and click
            // handler stay as any earlier bind left them.
            tvTitle.setText(getContext().getString(R.string.photo));
        }
    }
}
