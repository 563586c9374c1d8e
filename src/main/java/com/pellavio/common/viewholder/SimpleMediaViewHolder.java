/*
 * Binds one MediaModel cell. initView caches the thumbnail, "more" label and play-icon views, and
 * renderData fills them for each bound item. The image falls back from the thumbnail URL to the
 * full URL to a gray placeholder drawable, and the play icon and "more" label follow the model's
 * video and show-more flags.
 */
package com.pellavio.common.viewholder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.utils.ImageLoader;

public class SimpleMediaViewHolder extends BaseRvViewHolder<MediaModel, BaseViewListener, BaseRvViewHolderFactory> {

    private AppCompatImageView thumbnail;
    private TextView txtMore;
    private AppCompatImageView icPlayVideo;

    public SimpleMediaViewHolder(View itemView, BaseRvViewHolderFactory factory) {
        super(itemView, factory);
    }

    public SimpleMediaViewHolder(ViewGroup parentView, @LayoutRes int res) {
        super(parentView, res);
    }

    public SimpleMediaViewHolder(ViewGroup parentView, @LayoutRes int res, BaseRvViewHolderFactory factory) {
        super(parentView, res, factory);
    }

    /**
     * renderData uses these fields without null checks, so the layout must contain all three ids.
     */
    @Override
    protected void initView() {
        thumbnail = (AppCompatImageView) findViewById(R.id.thumbnail);
        txtMore = (TextView) findViewById(R.id.txt_more);
        icPlayVideo = (AppCompatImageView) findViewById(R.id.ic_play_video);
    }

    @Override
    protected void renderData(@NonNull MediaModel data, int position) {
        // Every path loads some image, and both visibilities are set in both directions, so a
        // recycled holder shows no leftover icons from its previous item.
        if (!TextUtils.isEmpty(data.thumbnailUrl)) {
            ImageLoader.getInstance().load(getContext(), thumbnail, data.thumbnailUrl);
        } else if (!TextUtils.isEmpty(data.url)) {
            ImageLoader.getInstance().load(getContext(), thumbnail, data.url);
        } else {
            ImageLoader.getInstance().loadFromResourse(getContext(), thumbnail, R.drawable.bg_gray_e6e6e6_radius_3);
        }

        if (data.isVideo()) {
            icPlayVideo.setVisibility(View.VISIBLE);
        } else {
            icPlayVideo.setVisibility(View.GONE);
        }

        if (data.isShowMore()) {
            txtMore.setVisibility(View.VISIBLE);
        } else {
            txtMore.setVisibility(View.GONE);
        }
    }
}
