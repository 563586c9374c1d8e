/*
 * Binds one PhotoFeedItem into a photo search-result row. initView looks up the child widgets
 * once, and renderData fills them on every bind. renderData also wires click listeners that
 * forward to the PhotoSearchEvent returned by getEvent(). The photo image and m3GView are set even
 * when the item is null, while the text, avatar and listeners are touched only when data is
 * present. Clicks on the image, the play overlay, the title, the restaurant block and the author
 * block each reach a specific event method.
 */
package com.pellavio.ui.functions.search2.groupsearch.photo.result.holder;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.UtilFuntions;
import com.makeramen.roundedimageview.RoundedImageView;

public class PhotoFeedItemViewHolder extends BaseRvViewHolder<PhotoFeedItemViewModel, PhotoSearchEvent, BaseRvViewHolderFactory> {

    private ImageViewTrapezoid icPlayVideo;
    private RoundedImageView imgPhoto;
    private AppCompatTextView tvPhotoName;
    private RoundedVerified avatarUser;
    private TextView tvUserName, time, resAddress, resName;
    private LinearLayout llPlayVideo, llPhoto, llRestaurant, llUserAvatar;
    private FrameLayout flPhoto;
    private Mobile3GView m3GView;

    public PhotoFeedItemViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public PhotoFeedItemViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        // Each lookup casts to a concrete widget type, so if the layout has a view of another type
        // under one of these ids, the cast throws ClassCastException here.
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        flPhoto = (FrameLayout) findViewById(R.id.flPhoto);
        imgPhoto = (RoundedImageView) findViewById(R.id.imgPhoto);
        llPlayVideo = (LinearLayout) findViewById(R.id.llPlayVideo);
        // This id and the time id below are resolved through the login and facebook R classes
        // rather than the app's own R, so the inflated layout must declare views with those ids.
        icPlayVideo = (ImageViewTrapezoid) findViewById(com.pellavio.login.R.id.ic_play_video);
        tvPhotoName = (AppCompatTextView) findViewById(R.id.tvPhotoName);
        resName = (TextView) findViewById(R.id.resName);
        llRestaurant = (LinearLayout) findViewById(R.id.llRestaurant);
        resAddress = (TextView) findViewById(R.id.resAddress);

        llUserAvatar = (LinearLayout) findViewById(R.id.llUserAvatar);
        avatarUser = (RoundedVerified) findViewById(R.id.avatarUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        time = (TextView) findViewById(com.facebook.R.id.time);

        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(@NonNull PhotoFeedItemViewModel photoModel, int position) {
        // getData() may return null, in which case only the image is reset to the placeholder
        // before the early return below.
        PhotoFeedItem photo = photoModel.getData();
        // white placeholder background when no valid color is given
        int color = 0xFFFFFF;
        String imageUrl = null;
        if (photo != null){
            // The string is checked before Color.parseColor, which throws IllegalArgumentException
            // on an unparseable value; for example "#3A3A3A" passes and becomes the placeholder
            // drawable's color.
            if (!TextUtils.isEmpty(photo.getBgcolor())
                    && new HexColorValidator().validate(photo.getBgcolor())) {
                color = Color.parseColor(photo.getBgcolor());
            }
            // The resource URL is chosen to fit the row width reported by getWidthItem().
            imageUrl = photo.getBestResourceURLForSize(getWidthItem());
        }
        // Loading runs before the null check, so a recycled row always has its old picture
        // replaced; with a null imageUrl only the ColorDrawable placeholder remains.
        ImageLoader.getInstance().loadUrlWithOptions(imgPhoto.getContext(), imgPhoto, imageUrl, 0, null, new ColorDrawable(color), null);
        // The 3G view gets the same target and URL as the direct load above.
        m3GView.setTargetAndUrl(imgPhoto, imageUrl);
        if (photo == null) {
            return;
        }
        tvPhotoName.setText(photo.getPostTitle());

        final Restaurant restaurant = photo.getRestaurant();
        // Without a restaurant the name, address and click listener are cleared.
        if (restaurant != null) {
            resName.setText(restaurant.getName());
            resAddress.setText(restaurant.getAddress());
            // The lambda captures this bind's restaurant, and every rebind installs a fresh
            // listener, so clicks always refer to the row's current item.
            llRestaurant.setOnClickListener(v -> getEvent().onOpenRestaurant(restaurant));
        } else {
            resName.setText(null);
            resAddress.setText(null);
            llRestaurant.setOnClickListener(null);
        }

        final User user = photo.getPostUser();
        if (user != null) {
            Photo photo1 = user.getPhoto();
            // Only the first photo of the user is used as the avatar; without one the avatar is
            // cleared, so a recycled row does not keep the previous author's picture.
            if (photo1 != null && photo1.size() > 0) {
                String imgAvatar = photo1.get(0).getURL();
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), imgAvatar);
            } else {
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), "");
            }
            tvUserName.setText(user.getDisplayName());
            // The verified badge on the avatar is set from the user's status on each bind.
            UtilFuntions.checkVerify(avatarUser, user.getStatus());
        }

        // When postDate is empty the time view is left untouched.
        if (!TextUtils.isEmpty(photo.getPostDate())) {
            String textTimeSpend = CalendarUtils.convertDateNew(photo.getPostDate());
            time.setText(textTimeSpend);
        }

        // The play overlay is shown only for video posts.
        llPlayVideo.setVisibility(photo.isPhotoVideo() ? View.VISIBLE : View.GONE);

        // Attached only when user is present; cleared otherwise.
        if (user != null) {
            llUserAvatar.setOnClickListener(v -> getEvent().onOpenUser(user));
        } else {
            llUserAvatar.setOnClickListener(null);
        }
        // The image area always opens the photo, while the play overlay opens the video variant.
        flPhoto.setOnClickListener(v -> getEvent().onOpenPhoto(photo));
        llPlayVideo.setOnClickListener(view -> getEvent().onOpenPhotoVideo(photo));

        // The title follows the same split, so a video post's title opens the video and other
        // titles open the photo.
        if (!photo.isPhotoVideo()) {
            tvPhotoName.setOnClickListener(v -> getEvent().onOpenPhoto(photo));
        } else {
            tvPhotoName.setOnClickListener(v -> getEvent().onOpenPhotoVideo(photo));
        }
    }

}
