/*
 * Shows a restaurant's video block as a thumbnail of the first video and a title that depends on
 * whether a feature photo exists. The holder sends clicks to the listener's onItemEvent as a
 * position plus a view id. The item's own onItemEvent handles two ids: the "view more" row opens
 * the album screen, and the thumbnail opens the first video. The item returns itself as its data,
 * and its fields come from setters.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Video;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.albumrestaurant.RestaurantAlbumScreen;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class VideoItem extends SeparaterHolder implements ISeparaterItem<VideoItem.ViewHolder, VideoItem, IMicrosite> {

    /**
     * Set through setHasFuturePhoto; it chooses the title text and whether the divider shows.
     */
    private boolean hasFeaturePhoto;
    private int totalCount;
    private List<Video> videos;

    public void setHasFuturePhoto(boolean hasFuturePhoto) {
        this.hasFeaturePhoto = hasFuturePhoto;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.video;
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        View view = getViewInstance(R.layout.mc_video, parent, inflater);
        return new VideoItem.ViewHolder(view, event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public VideoItem getMainData() {
        return this;
    }

    @Override
    public void setMainData(VideoItem data) {

    }

    /**
     * The listener supplies the activity, restaurant id, restaurant data and screen name that both
     * actions need.
     */
    @Override
    public void onItemEvent(int viewId, IMicrosite iMicroImplEvent) {
        switch (viewId) {
            case R.id.llViewResVideo:
                Intent intent = new Intent(iMicroImplEvent.getActivity(), RestaurantAlbumScreen.class);
                intent.putExtra("resId", iMicroImplEvent.getResId());
                intent.putExtra("resName", iMicroImplEvent.getRestaurant().getName());
                intent.putExtra("resAddress", iMicroImplEvent.getRestaurant().getAddress());
                // Opens the album screen at tab index 1 with request code 199, so the result comes
                // back to that activity's onActivityResult.
                intent.putExtra(RestaurantAlbumScreen.TABINDEX(), 1);
                iMicroImplEvent.getActivity().startActivityForResult(intent, 199);
                break;
            case R.id.videoThumbnail:
                // Only the first video is opened, so the list must not be empty when the thumbnail
                // is tapped.
                FoodyAction.openVideo(iMicroImplEvent.getActivity(), videos.get(0), iMicroImplEvent.getResId(), iMicroImplEvent.getScreenName());
                break;
        }
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<VideoItem> implements View.OnClickListener, MediaContentView.IViewVideoPlayerClick {
        View llViewResVideo;
        TextView txtViewMoreVideo;
        MediaContentView llViewVideo;
        View llVideoHolder;
        private View divider;
        private final TextView title;
        private Mobile3GView m3GView;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);

            llViewResVideo = findId(R.id.llViewResVideo);
            llVideoHolder = findId(R.id.llVideoHolder);
            divider = findId(R.id.divider);
            title = (TextView) findId(com.facebook.R.id.title);
            txtViewMoreVideo = (TextView) findId(R.id.txtViewMoreVideo);



            llViewResVideo.setOnClickListener(this);
            llViewVideo = (MediaContentView) findId(R.id.llViewVideo);
            llViewVideo.setViewVideoPlayerClick(this);
            m3GView = (Mobile3GView) findId(R.id.m3GView);
        }

        @Override
        public void onClick(View v) {
            // Sends the adapter position and the clicked view id on, and does not act on the click
            // itself.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), v.getId());
        }

        @Override
        public void onBindViewHolder(VideoItem data) {
            // Binding uses only the first video and fails on an empty or null list.
            Video video = data.videos.get(0);
            // The thumbnail URL is built for the current screen width, then passed with the image
            // view to the mobile-data view.
            String imgUrl = UIUtil.showThumbVideo(llViewVideo.getContext(), video, llViewVideo.getImg(), iMicroAdapterListener.getScreenWidth());
            m3GView.setTargetAndUrl(llViewVideo.getImg(), imgUrl);
            // With a feature photo the title uses the combined photo and video text; otherwise it
            // uses the videos-only text.
            title.setText(data.hasFeaturePhoto ?
                    R.string.TEXT_PHOTO_VIDEO
                    : R.string.TEXT_VIDEOS);

            // Both branches hide the view-more row, so the flag only controls the divider.
            if (data.hasFeaturePhoto) {
                //hide divider + view more item
                llViewResVideo.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                //show divider, hide view more item
                divider.setVisibility(View.VISIBLE);
                llViewResVideo.setVisibility(View.GONE);
            }
        }

        @Override
        public void onViewVideoClick(MediaContentView.ViewVideoClickType clickType) {
            // Any click type on the player counts as a thumbnail tap and follows the same path as
            // the thumbnail click.
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), R.id.videoThumbnail);
        }
    }
}
