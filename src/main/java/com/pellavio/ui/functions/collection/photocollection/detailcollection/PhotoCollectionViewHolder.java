/*
 * Binds one photo row in a collection: photo image, title, restaurant, poster avatar and name,
 * relative post time, video badge and an optional delete button. initView looks up the views once.
 * renderData fills them from a PhotoFeedItem and keeps that item in photoItem, which onClick
 * passes to the PhotoCollectionEvent callback chosen by the clicked view's id. sizeItem and the
 * delete flag are set from outside and take effect only on the next renderData, since that is
 * where they are read.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.UtilFuntions;
import com.makeramen.roundedimageview.RoundedImageView;

public class PhotoCollectionViewHolder extends BaseRvViewHolder<PhotoFeedItem, PhotoCollectionEvent,BaseRvViewHolderFactory> implements View.OnClickListener {

    RoundedImageView imgPhoto;
    View             llPlayVideo, icPlayVideo;
    TextView         tvPhotoName, resName, resAddress;
    RoundedVerified avatarUser;

    TextView         tvUserName, time;
    private View     ivDeletePhoto;
    /**
     * Read only in renderData to show or hide the delete icon; setIsShowDelete and setShowDelete
     * both write it.
     */
    private boolean  isShowDelete;
    private Mobile3GView m3GView;
    /**
     * Target size passed to getBestResourceURLForSize; it is 0 until setSizeItem is called.
     */
    private int sizeItem;

    public PhotoCollectionViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    void setSizeItem(int sizeItem){
        this.sizeItem = sizeItem;
    }

    /**
     * Item from the last bind. onClick uses it, so a click before the first renderData would pass
     * null.
     */
    private PhotoFeedItem photoItem;

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no live event listener is attached.
        if (isEventAlive()) {
            switch (v.getId()) {
                case R.id.llUserAvatar:
                    // A poster id of "0" marks a user that cannot be opened, so the avatar click
                    // does nothing.
                    if (photoItem.getPostUser() != null && !photoItem.getPostUser().getId().equals("0"))
                        getEvent().onOpenUser(photoItem);
                    break;
                case R.id.llRestaurant:
                    getEvent().onOpenRestaurant(photoItem);
                    break;
                case R.id.imgPhoto:
                    getEvent().onOpenPhoto(photoItem);
                    break;
                case R.id.llPlayVideo:
                    getEvent().onOpenPhotoVideo(photoItem);
                    break;

                case R.id.ivDeletePhoto:
                    getEvent().detelePhotoEvent(photoItem);
                    break;

            }
        }
    }

    @Override
    protected void initView() {
        imgPhoto = (RoundedImageView) findViewById(R.id.imgPhoto);
        llPlayVideo = findViewById(R.id.llPlayVideo);
        icPlayVideo = findViewById(R.id.ic_play_video);
        tvPhotoName = (TextView) findViewById(R.id.tvPhotoName);

        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        time = (TextView) findViewById(R.id.time);
        avatarUser = (RoundedVerified) findViewById(R.id.avatarUser);

        ivDeletePhoto = itemView.findViewById(R.id.ivDeletePhoto);

        m3GView = (Mobile3GView) findViewById(R.id.m3GView);

    }

    @Override
    protected void renderData(PhotoFeedItem photo, int position) {
        User user = photo.getPostUser();

        // Listeners are set on every bind and all point to this holder; onClick tells them apart
        // by view id.
        itemView.findViewById(R.id.llUserAvatar).setOnClickListener(this);
        itemView.findViewById(R.id.llRestaurant).setOnClickListener(this);
        ivDeletePhoto.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        llPlayVideo.setOnClickListener(this);
        ivDeletePhoto.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        photoItem = photo;
        // fully transparent white placeholder unless a valid background color is given
        int color = 0x00ffffff;
        // Color.parseColor would throw on a malformed string, so the value must pass both the
        // empty check and HexColorValidator first.
        if (!TextUtils.isEmpty(photo.getBgcolor()) && new HexColorValidator().validate(photo.getBgcolor())) {
            color = Color.parseColor(photo.getBgcolor());
        }
        // The same URL goes to the image loader and to m3GView, which also receives the image view
        // as its target.
        String url = photo.getBestResourceURLForSize(sizeItem);
        ImageLoader.getInstance().loadUrlWithOptions(imgPhoto.getContext(), imgPhoto , url, 0, null, new ColorDrawable(color), null);
        m3GView.setTargetAndUrl(imgPhoto, url);
        tvPhotoName.setText(photo.getPostTitle());

        // Without a restaurant, the name and address views are cleared.
        if (photo.getRestaurant() != null) {
            resName.setText(photo.getRestaurant().getName());
            resAddress.setText(photo.getRestaurant().getAddress());
        } else {
            resName.setText("");
            resAddress.setText("");
        }

        // Without a poster, the avatar, name and status views are left untouched and keep whatever
        // the recycled row last showed.
        if (user != null) {

            Photo userPhoto = user.getPhoto();
            if (userPhoto != null) {
                // Only the first image of the poster's Photo is used as the avatar; without one
                // the avatar is cleared, so a recycled row does not keep the previous poster's.
                if (userPhoto.size() > 0) {
                    String urlAvatar = userPhoto.get(0).getURL();
                    ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), urlAvatar);
                } else {
                    ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), "");
                }
            } else {
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), "");
            }
            tvUserName.setText(user.getDisplayName());
            // The status is passed to checkVerify, and an exact "verified" also sets the VERIFYED
            // icon.
            UtilFuntions.checkVerify(avatarUser, user.getStatus());
            if (user.getStatus().equals("verified")) {
                avatarUser.setStatusIcon(RoundedVerified.STATUS.VERIFYED);
            }
        }

        // Rows without a post date hide the time view instead of showing an empty one.
        if (!TextUtils.isEmpty(photo.getPostDate())) {
            String textTimeSpend = CalendarUtils.convertDateNew(photo.getPostDate());
            time.setText(textTimeSpend);
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        // The play-video overlay shows only for video items; its click listener leads to
        // onOpenPhotoVideo.
        llPlayVideo.setVisibility(photo.isPhotoVideo() ? View.VISIBLE : View.GONE);

    }

    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
    }

    public boolean isShowDelete(){
        return isShowDelete;
    }

    public void setShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
    }
}
