/*
 * Binds one photo of a user action into a square gallery tile, taking its callbacks from the
 * IUserActionDetail event the base holder supplies. initView must run before renderData, which
 * uses every view it looks up. A model with a positive showCount is drawn as a "more photos" tile
 * showing a count overlay or a progress bar; any other model is a plain photo that the current
 * user may remove. Subclasses extend both steps through the CallSuper hooks.
 */
package com.pellavio.ui.functions.post.review.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;
import com.pellavio.ui.functions.post.review.detail.factory.UserActionDetailFactory;
import com.pellavio.ui.functions.post.review.detail.review.model.PhotoUserActionModel;
import com.pellavio.utils.UIUtil;

/**
 * D is fixed by subclasses so they can bind extra fields of their own model while reusing this
 * binding.
 */
public class HeaderGalleryThumbHolder<D extends PhotoUserActionModel> extends BaseRvViewHolder<D, IUserActionDetail, UserActionDetailFactory> {
    View btnRemovePhoto;
    RoundedImageView img_gallery_photo;

    private Mobile3GView m3GView;
    TextView moreOverlay;
    View progress_bar;

    public HeaderGalleryThumbHolder(ViewGroup parentView, @LayoutRes int resId, UserActionDetailFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    @CallSuper
    protected void initView() {
        this.img_gallery_photo = (RoundedImageView) findViewById(R.id.img_gallery_photo);
        this.moreOverlay = (TextView) findViewById(R.id.moreOverlay);
        this.progress_bar = findViewById(com.pellavio.login.R.id.progress_bar);
        this.btnRemovePhoto = findViewById(R.id.btnRemovePhoto);
        this.m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    @Override
    @CallSuper
    protected void renderData(@NonNull final D data, int position) {
        // The item width sets both the requested image size and the tile height, so the chosen URL
        // fits the pixels shown.
        int sizeItem = getWidthItem();
        String url = data.photo.getBestResourceURLForSize(sizeItem);
        ImageLoader.getInstance().load(this.img_gallery_photo.getContext(), this.img_gallery_photo, url);
        // The width matches the parent; the height is fixed to the item width so every
        // thumbnail is square.
        this.img_gallery_photo.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeItem));
        // Both indicators are reset first because a recycled holder may still show them from an
        // earlier item.
        this.moreOverlay.setVisibility(View.GONE);
        this.progress_bar.setVisibility(View.GONE);
        // With showCount 1500 and no load running, the overlay reads "+ " followed by
        // convertThousandToK of 1500; while a load runs only the progress bar shows and no overlay
        // listener is set.
        if (data.showCount > 0) {
            if (getEvent().isLoadingMorePhoto()) {
                this.progress_bar.setVisibility(View.VISIBLE);
            } else {
                this.moreOverlay.setVisibility(View.VISIBLE);
                this.moreOverlay.setText(String.format("+ %s", UIUtil.convertThousandToK(data.showCount)));
                this.moreOverlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        HeaderGalleryThumbHolder.this.getEvent().onLoadMorePhoto(data);
                    }
                });
            }
            // The more tile never offers removal, whoever the user is.
            this.btnRemovePhoto.setVisibility(View.GONE);
        } else {
            // The listener is attached either way, but a GONE button cannot be clicked.
            this.btnRemovePhoto.setVisibility(getEvent().isCurrentUser() ? View.VISIBLE : View.GONE);
            this.btnRemovePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HeaderGalleryThumbHolder.this.getEvent().removePhoto(data);
                }
            });
        }
        // Every tile opens its photo, the more tile included; taps on a visible overlay go to the
        // overlay's own listener.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HeaderGalleryThumbHolder.this.getEvent().openPhoto(data.photo);
            }
        });
        this.m3GView.setTargetAndUrl(this.img_gallery_photo, url);
    }
}
