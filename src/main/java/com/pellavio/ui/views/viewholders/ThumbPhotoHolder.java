/*
 * Recycler view holder for a photo thumbnail cell, holding the image, a "more" label, a video play
 * icon and a Mobile3GView, all looked up once in the constructor. Its initView and renderData
 * hooks are empty, so adapters set the public views directly.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.login.R;

public class ThumbPhotoHolder extends BaseRvViewHolder {
    /**
     * Public so the adapter can load images and toggle visibility without going through
     * renderData.
     */
    public ImageView thumb;
    public TextView txtMore;
    public ImageView icVideo;
    public Mobile3GView m3GView;


    public ThumbPhotoHolder(View itemView) {
        super(itemView);
        // The ids are resolved through itemView rather than the base class lookup, and a missing
        // id in the layout leaves the field null.
        thumb = (ImageView) itemView.findViewById(R.id.thumbnail);
        txtMore = (TextView) itemView.findViewById(R.id.txt_more);
        icVideo = (ImageView) itemView.findViewById(R.id.ic_play_video);
        // This id comes from com.pellavio.id.activity.R while the others come from com.pellavio.login.R,
        // so the layout must define it under that package's resources.
        m3GView = (Mobile3GView) itemView.findViewById(com.pellavio.id.activity.R.id.m3GView);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int position) {

    }
}
