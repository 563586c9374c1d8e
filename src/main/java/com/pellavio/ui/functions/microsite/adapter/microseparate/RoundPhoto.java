/*
 * Shows one rounded photo tile that takes two grid spans, optionally with a "+N" overlay. The item
 * is its own data: setPhoto and setShowCount fill it, getMainData returns this, and setMainData
 * ignores its argument. A tap reaches the listener's onItemEvent with the layout position. This
 * item's onItemEvent opens the restaurant album when the count is positive and otherwise opens the
 * single featured photo.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

public class RoundPhoto extends SeparaterHolder implements ISeparaterItem<RoundPhoto.ViewHolder, RoundPhoto, IMicrosite> {
    Photo photo;
    /**
     * A value above 0 shows the overlay with this number and makes a tap open the album; 0 or
     * below gives a plain photo.
     */
    int isShowCount;
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public void setShowCount(int isShowCount) {
        this.isShowCount = isShowCount;
    }

    public Photo getPhoto() {
        return photo;
    }

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.roundphoto;
    }

    @Override
    public RoundPhoto.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        return new ViewHolder(getViewInstance(R.layout.mc_round_photo,parent,inflater),iMicroAdapterListener);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public RoundPhoto getMainData() {
        return this;
    }

    @Override
    public void setMainData(RoundPhoto data) {

    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        if(isShowCount>0){
            iMicroImplEvent.onClick_ViewAlbumRestaurant(true);
        }else {
            iMicroImplEvent.onFeaturePhoto(photo);
        }
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<RoundPhoto> implements View.OnClickListener{


        RoundedImageView img_gallery_photo = (RoundedImageView) findId(R.id.img_gallery_photo);
        TextView moreOverlay;
        private Mobile3GView m3GView;

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView,iMicroAdapterListener);
            // The tile height is screenWidth/3 minus the converted 6; with a width of 1080 and 18
            // for the conversion, that is 360 - 18 = 342. The field initializer above runs before
            // this body, so img_gallery_photo is already set.
            img_gallery_photo.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,-UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(),6)+ iMicroAdapterListener.getScreenWidth()/3));
            itemView.setOnClickListener(this);
            moreOverlay = findId(R.id.moreOverlay);
            m3GView = findId(R.id.m3GView);
        }

        @Override
        public void onBindViewHolder(RoundPhoto data) {

            // photo must be set before binding. The URL asks for a quarter of the screen width,
            // which is 270 for a 1080 screen.
            String url = data.photo.getBestResourceURLForSize(iMicroAdapterListener.getScreenWidth()/4);
            ImageLoader.getInstance().load(img_gallery_photo.getContext(), img_gallery_photo, url);
            m3GView.setTargetAndUrl(img_gallery_photo,url);

            // The overlay is hidden in the other branch, so a reused holder does not keep an old
            // count.
            if(data.isShowCount>0) {
                moreOverlay.setVisibility(View.VISIBLE);
                moreOverlay.setText("+ " + UIUtil.convertThousandToK(data.isShowCount));
            }else {
                moreOverlay.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(),v.getId());
        }
    }
}
