/*
 * RecyclerView adapter for a post's media, with a supplied header view at adapter position 0
 * followed by one cell per PhotoContent. realPos shifts adapter positions down by one for
 * view-type choice, binding and every click reported to OnPhotPostClickListener, so the listener
 * receives list indices. Images get photo cells and any other media type gets video cells. Both
 * cell types load local files by path and remote media at a size based on the cell width, wrapping
 * remote ones in a Mobile3GView. In photo cells, the remove tap can be replaced by a warning
 * through setEnableEditItem(false).
 */
package com.pellavio.ui.functions.post.review;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.util.List;

public class PostGalleryAdapter extends RecyclerView.Adapter<PostGalleryAdapter.ViewHolder> {
    private Activity postReviewActivity;
    /**
     * Only position 0 is the header. getItemCount adds one for it, so an empty list still shows
     * the header.
     */
    public boolean isHeader(int pos) {
        return pos == 0;
    }

    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM_photo = 1;
    private static final int ITEM_VIEW_TYPE_ITEM_video = 2;

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return ITEM_VIEW_TYPE_HEADER;
        }
        // The header is handled above, so realPos is at least 0 here. For example, adapter
        // position 3 reads list item 2.
        return listPhotos.get(realPos(position)).getType() == IMedia.MediaType.IMAGE ?
                ITEM_VIEW_TYPE_ITEM_photo :
                ITEM_VIEW_TYPE_ITEM_video;
    }

    private List<PhotoContent> listPhotos;
    LayoutInflater layoutInflater;
    public int widthItem;
    private OnPhotPostClickListener onClickListener;
    private View header;

    @Override
    public int getItemCount() {
        return listPhotos.size() + 1;
    }


    public int realPos(int position) {
        return position - 1;
    }
    public PostGalleryAdapter(Activity postReviewActivity, List<PhotoContent> listPhotos, OnPhotPostClickListener onClickListener
            , int itemOnRow, View header) {
        this.postReviewActivity = postReviewActivity;
        this.listPhotos = listPhotos;
        this.onClickListener = onClickListener;
        this.header = header;
        layoutInflater = LayoutInflater.from(postReviewActivity);
        // Cell width in pixels: a 1080-pixel screen with itemOnRow 3 gives 360. itemOnRow must not
        // be 0, or the integer division throws.
        widthItem = UtilFuntions.getScreenWidth() / itemOnRow;

    }

    @Override
    public PostGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                holder = new ViewHolder(header);
                break;
            case ITEM_VIEW_TYPE_ITEM_photo: {
                View view = layoutInflater.inflate(R.layout.photo_removeable_item_padding, parent, false);
                holder = new PhotoViewHolder(view, widthItem);
                break;
            }
            // Every type other than header and photo, that is video, inflates the video layout.
            default: {
                View view = layoutInflater.inflate(R.layout.video_removeable_item_padding, parent, false);
                holder = new ViewVideoHolder(view, widthItem);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(PostGalleryAdapter.ViewHolder holder, int position) {
        // The header's content comes from the supplied view, so nothing is bound for it.
        if (isHeader(position)) {
            return;
        }
        holder.onBind(listPhotos.get(realPos(position)));
    }

    /**
     * Base holder, used as-is for the header, where onBind does nothing. The media holders
     * override onBind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(PhotoContent photo) {

        }
    }

    /**
     * Video cell. The remove button and a player click both report the list index from realPos of
     * the current layout position.
     */
    class ViewVideoHolder extends ViewHolder implements View.OnClickListener, MediaContentView.IViewVideoPlayerClick {
        View btnRemovePhoto;
        MediaContentView imageView;
        private Mobile3GView m3GView;

        public ViewVideoHolder(View itemView, int widthItem) {
            super(itemView);
            btnRemovePhoto = itemView.findViewById(R.id.btnRemovePhoto);
            imageView = (MediaContentView) itemView.findViewById(com.pellavio.deliverynow.R.id.imageView);
            btnRemovePhoto.setOnClickListener(this);
            imageView.setViewVideoPlayerClick(this);
            m3GView = (Mobile3GView) itemView.findViewById(R.id.m3GView);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnRemovePhoto:
                    onClickListener.onGridviewRemoveClick(realPos(getLayoutPosition()), v);
                    break;
                case com.pellavio.deliverynow.R.id.imageView:
                    onClickListener.onViewMedia(realPos(getLayoutPosition()));
                    break;
            }
        }

        @Override
        public void onBind(PhotoContent photo) {
            // Local media loads straight from its file via getPath(-1) and hides the Mobile3GView.
            // Remote media requests a path sized to widthItem.
            if (photo.isFromLocal()) {
                String path = photo.getPath(-1);
                ImageLoader.getInstance().load(imageView.getContext(),imageView.getImg(), new File(path));
                m3GView.setVisibility(View.GONE);
            } else {
                m3GView.setVisibility(View.VISIBLE);
                // The same URL is used for loading and is handed to the Mobile3GView.
                String path = photo.getPath(PostGalleryAdapter.this.widthItem);
                ImageLoader.getInstance().load(imageView.getContext(),imageView.getImg(), path);
                m3GView.setTargetAndUrl(imageView.getImg(), path);
            }
        }

        @Override
        public void onViewVideoClick(MediaContentView.ViewVideoClickType clickType) {
            onClickListener.onViewMedia(realPos(getLayoutPosition()));
        }
    }

    class PhotoViewHolder extends ViewHolder implements View.OnClickListener {

        View btnRemovePhoto;

        ImageView imageView;

        private Mobile3GView m3GView;

        View llPlayVideo;

        public PhotoViewHolder(View itemView, int widthItem) {
            super(itemView);
            btnRemovePhoto = itemView.findViewById(R.id.btnRemovePhoto);
            imageView = (ImageView) itemView.findViewById(com.pellavio.deliverynow.R.id.imageView);
            llPlayVideo = itemView.findViewById(R.id.llPlayVideo);
            imageView.setOnClickListener(this);
            btnRemovePhoto.setOnClickListener(this);
            m3GView = (Mobile3GView) itemView.findViewById(R.id.m3GView);
        }

        @Override
        public void onBind(PhotoContent photo) {
            // Same local/remote split as the video holder, but the image goes straight into the
            // ImageView.
            if (photo.isFromLocal()) {
                String path = photo.getPath(-1);
                ImageLoader.getInstance().load(imageView.getContext(),imageView, new File(path));
                m3GView.setVisibility(View.GONE);
            } else {
                String path = photo.getPath(PostGalleryAdapter.this.widthItem);
                ImageLoader.getInstance().load(imageView.getContext(),imageView, path);
                m3GView.setVisibility(View.VISIBLE);
                m3GView.setTargetAndUrl(imageView, path);
            }
            // Photo cells hide the play overlay. Each item's height is fixed to widthItem with
            // full width.
            llPlayVideo.setVisibility(View.GONE);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, widthItem));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llPlayVideo:
                    onClickListener.onViewMedia(realPos(getLayoutPosition()));
                    break;
                case R.id.btnRemovePhoto:
                    // With editing disabled, a remove tap shows the draft-upload warning and the
                    // listener is not told.
                    if (enableEditItem) {
                        onClickListener.onGridviewRemoveClick(realPos(getLayoutPosition()), v);
                    } else {
                        AlertDialogUtils.showAlert(postReviewActivity,postReviewActivity.getString(R.string.txt_warning_for_draft_review_upload));

                    }
                    break;
                case com.pellavio.deliverynow.R.id.imageView:
                    onClickListener.onDisplayEditPhotoView(realPos(getLayoutPosition()));
                    break;
            }
        }
    }

    /**
     * Defaults to true, and only photo cells read it.
     */
    private boolean enableEditItem = true;

    public void setEnableEditItem(boolean enableEditItem) {
        this.enableEditItem = enableEditItem;
        // Rebinds all visible cells after the flag changes.
        notifyDataSetChanged();
    }



}
