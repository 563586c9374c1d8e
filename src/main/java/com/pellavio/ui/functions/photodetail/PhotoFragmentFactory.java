package com.pellavio.ui.functions.photodetail;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewfactory.DefaultViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.photodetail.event.PhotoDetailEvent;
import com.pellavio.ui.functions.photodetail.holder.CommentHolderEvent;
import com.pellavio.ui.functions.photodetail.holder.CommentViewHolder;
import com.pellavio.ui.functions.photodetail.holder.PhotoDetailHeader;
import com.pellavio.ui.functions.photodetail.model.OtherPhotoHolderModel;
import com.pellavio.ui.functions.photodetail.videodetail.holder.VideoDetailHeader;

/**
 * Builds the rows of a photo or video detail: the photo header (1005), the video header (1008),
 * the comments (1004) and the other photos of the place (1006); the default factory builds the
 * rest (titles, text, spacers).
 */
public class PhotoFragmentFactory extends DefaultViewHolderFactory {

    private final PhotoDetailEvent photoDetailEvent;
    private final CommentHolderEvent commentHolderEvent;
    private final ImageLoadComplete imageLoadComplete;

    public PhotoFragmentFactory(FragmentActivity activity, PhotoDetailEvent photoDetailEvent,
                                CommentHolderEvent commentHolderEvent, ImageLoadComplete imageLoadComplete) {
        super(activity);
        this.photoDetailEvent = photoDetailEvent;
        this.commentHolderEvent = commentHolderEvent;
        this.imageLoadComplete = imageLoadComplete;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1005: {
                PhotoDetailHeader holder = new PhotoDetailHeader(parent, R.layout.photo_detail_header_item);
                holder.setEvent(photoDetailEvent);
                holder.setImageLoadCompleteEvent(imageLoadComplete);
                holder.setHolderFactory(this);
                return holder;
            }
            case 1008: {
                VideoDetailHeader holder = new VideoDetailHeader(parent, R.layout.video_detail_header_item);
                holder.setEvent(photoDetailEvent);
                holder.setHolderFactory(this);
                return holder;
            }
            case 1004: {
                CommentViewHolder holder = new CommentViewHolder(parent, R.layout.item_comment);
                holder.setEvent(commentHolderEvent);
                holder.setHolderFactory(this);
                return holder;
            }
            case 1006: {
                OtherPhotoHolder holder = new OtherPhotoHolder(parent);
                holder.setEvent(photoDetailEvent);
                holder.setHolderFactory(this);
                return holder;
            }
            default:
                return super.createViewHolder(parent, viewType);
        }
    }

    /**
     * A square thumbnail of another photo of the place; a click opens it.
     */
    private static class OtherPhotoHolder extends BaseRvViewHolder<OtherPhotoHolderModel, PhotoDetailEvent, BaseRvViewHolderFactory> {

        private ImageView imageView;

        OtherPhotoHolder(ViewGroup parent) {
            super(new ImageView(parent.getContext()));
        }

        @Override
        protected void initView() {
            imageView = (ImageView) itemView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        protected void renderData(@NonNull OtherPhotoHolderModel model, int position) {
            int size = getWidthItem();
            if (size <= 0) {
                size = itemView.getResources().getDisplayMetrics().widthPixels / 3;
            }
            imageView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size));
            Photo photo = model.getData();
            if (photo != null) {
                ImageLoader.getInstance().load(imageView.getContext(), imageView, photo, size);
            }
            itemView.setOnClickListener(v -> {
                if (isEventAlive()) {
                    getEvent().onOtherPhotoClick(getLayoutPosition());
                }
            });
        }
    }
}
