/*
 * Shows one album photo as a square thumbnail, with an optional play-video badge and a "more"
 * label. initView looks up the child views and sizes the cell to getWidthItem() in both
 * directions. renderData picks an image URL for that width, falls back to a placeholder drawable
 * when there is none, and sets both overlays from the model and its Photo.
 */
package com.pellavio.ui.functions.microsite.album;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.login.R;
import com.pellavio.utils.FLog;
import com.pellavio.utils.ImageLoader;

public class PhotoItemViewHolder extends BaseRvViewHolder<PhotoRvModel, BaseViewListener, AlbumRestaurantFactory> {
    private FrameLayout mainView;
    private AppCompatImageView thumbnail;
    private TextView txtMore;
    private AppCompatImageView icPlayVideo;

    public PhotoItemViewHolder(View itemView, AlbumRestaurantFactory holderFactory) {
        super(itemView, holderFactory);
    }

    public PhotoItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public PhotoItemViewHolder(ViewGroup parentView, @LayoutRes int layoutId, AlbumRestaurantFactory holderFactory) {
        super(parentView, layoutId, holderFactory);
    }

    @Override
    protected void initView() {
        mainView = (FrameLayout) findViewById(R.id.main_view);
        thumbnail = (AppCompatImageView) findViewById(R.id.thumbnail);
        txtMore = (TextView) findViewById(R.id.txt_more);
        icPlayVideo = (AppCompatImageView) findViewById(R.id.ic_play_video);

        // Resizes the thumbnail's own LayoutParams and then hands that same object to mainView.
        // The frame and the image then share one square params instance of getWidthItem() on each
        // side.
        FrameLayout.LayoutParams thumnailParams = (FrameLayout.LayoutParams) thumbnail.getLayoutParams();
        thumnailParams.width = getWidthItem();
        thumnailParams.height = getWidthItem();
        mainView.setLayoutParams(thumnailParams);
    }

    @Override
    protected void renderData(@NonNull PhotoRvModel photoRvModel, int position) {
        try {
            // Asks for the resource that best fits the cell width, so the loaded image matches the
            // square size set in initView.
            String thumnailUrl = photoRvModel.getData().getBestResourceURLForSize(getWidthItem());
            // A null or empty URL loads the placeholder drawable instead.
            if (!TextUtils.isEmpty(thumnailUrl)) {
                ImageLoader.getInstance().load(getContext(), thumbnail, thumnailUrl);
            } else {
                ImageLoader.getInstance().loadFromResourse(getContext(), thumbnail, com.pellavio.base.R.drawable.vc_picture_thumnail);
            }
            if (photoRvModel.getData().isPhotoVideo()) {
                icPlayVideo.setVisibility(View.VISIBLE);
            } else {
                icPlayVideo.setVisibility(View.GONE);
            }
            // Every branch sets visibility explicitly, so a recycled holder never keeps overlays
            // from its previous photo.
            if (photoRvModel.isShowMore()) {
                txtMore.setVisibility(View.VISIBLE);
            } else {
                txtMore.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            FLog.d(Log.getStackTraceString(ex));
        }
    }
}
