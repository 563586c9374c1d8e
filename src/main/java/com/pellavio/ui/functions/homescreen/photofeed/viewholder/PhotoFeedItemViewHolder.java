/*
 * Binds one photo feed row: the photo over a placeholder colour, its title, the restaurant name
 * and address, the poster's avatar and name, the post time and a video marker. initView looks up
 * the child views once, and renderData fills them each time the recycler binds a position. Every
 * tap is forwarded with the row position to the feed view obtained from the PhotoFeedFactory. The
 * holder keeps no item state beyond its view references.
 */
package com.pellavio.ui.functions.homescreen.photofeed.viewholder;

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

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.PhotoFeedFactory;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.UtilFuntions;
import com.makeramen.roundedimageview.RoundedImageView;

public class PhotoFeedItemViewHolder extends BaseRvViewHolder<PhotoFeedItemViewModel, BaseViewListener, PhotoFeedFactory> {

    private LinearLayout llPhoto;
    private FrameLayout flPhoto;
    private RoundedImageView imgPhoto;
    private LinearLayout llPlayVideo;
    private ImageViewTrapezoid icPlayVideo;
    private AppCompatTextView tvPhotoName;

    private TextView resName;
    private LinearLayout llRestaurant;
    private TextView resAddress;

    private LinearLayout llUserAvatar;
    private RoundedVerified avatarUser;
    private TextView tvUserName;
    private TextView time;

    public PhotoFeedItemViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public PhotoFeedItemViewHolder(ViewGroup parentView, @LayoutRes int resId, PhotoFeedFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    /**
     * Runs to cache child views for this holder. The play icon and time ids are resolved through
     * the login and facebook packages' R classes rather than the app's own.
     */
    @Override
    protected void initView() {
        llPhoto = (LinearLayout) findViewById(R.id.llPhoto);
        flPhoto = (FrameLayout) findViewById(R.id.flPhoto);
        imgPhoto = (RoundedImageView) findViewById(R.id.imgPhoto);
        llPlayVideo = (LinearLayout) findViewById(R.id.llPlayVideo);
        icPlayVideo = (ImageViewTrapezoid) findViewById(com.pellavio.login.R.id.ic_play_video);
        tvPhotoName = (AppCompatTextView) findViewById(R.id.tvPhotoName);

        resName = (TextView) findViewById(R.id.resName);
        llRestaurant = (LinearLayout) findViewById(R.id.llRestaurant);
        resAddress = (TextView) findViewById(R.id.resAddress);

        llUserAvatar = (LinearLayout) findViewById(R.id.llUserAvatar);
        avatarUser = (RoundedVerified) findViewById(R.id.avatarUser);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        time = (TextView) findViewById(com.facebook.R.id.time);
    }

    @Override
    protected void renderData(@NonNull PhotoFeedItemViewModel photoModel, int position) {
        PhotoFeedItem photo = photoModel.getData();

        // COLOR DEFAULT (transparent white)
        int color = 0x00FFFFFF;
        // The item's bgcolor is used only when it is non-empty and passes HexColorValidator;
        // otherwise the transparent default stays. This means Color.parseColor only receives
        // strings the validator accepts.
        if (!TextUtils.isEmpty(photo.getBgcolor())) {
            HexColorValidator validator = new HexColorValidator();
            if (validator.validate(photo.getBgcolor()))
                color = Color.parseColor(photo.getBgcolor());
        }

        // IMAGE
        ImageLoader.getInstance().load(imgPhoto.getContext(), imgPhoto,
                new ColorDrawable(color), photo, getWidthItem());
        tvPhotoName.setText(photo.getPostTitle());

        // RES
        if (photo.getRestaurant() != null) {
            resName.setText(photo.getRestaurant().getName());
            resAddress.setText(photo.getRestaurant().getAddress());
        } else {
            // Blanked rather than hidden, so the restaurant area keeps its place but shows no
            // stale text.
            resName.setText("");
            resAddress.setText("");
        }

        // USER
        User user = photo.getPostUser();
        if (user != null) {
            Photo userPhoto = user.getPhoto();
            // Only the first photo of the user is used as the avatar; without one the avatar is
            // cleared, so a recycled row does not keep the previous author's picture.
            if (userPhoto != null && userPhoto.size() > 0) {
                String urlAvatar = userPhoto.get(0).getURL();
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), urlAvatar);
            } else {
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), "");
            }
            avatarUser.setVisibility(View.VISIBLE);
            tvUserName.setText(user.getDisplayName());
            UtilFuntions.checkVerify(avatarUser, user.getStatus());
        } else {
            // INVISIBLE, unlike GONE, keeps the avatar's space, so the row layout does not shift
            // when a post has no user.
            avatarUser.setVisibility(View.INVISIBLE);
            tvUserName.setText("");
        }

        // TIME
        if (!TextUtils.isEmpty(photo.getPostDate())) {
            // CalendarUtils turns the post date into display text; when the date is empty the time
            // view is not written.
            String textTimeSpend = CalendarUtils.convertDateNew(photo.getPostDate());
            time.setText(textTimeSpend);
        }

        // PLAY VIDEO
        llPlayVideo.setVisibility(photo.isPhotoVideo() ? View.VISIBLE : View.GONE);

        // EVENT
        llUserAvatar.setOnClickListener(v -> {
            // Listeners are reassigned on every bind so each captures the current position. The
            // feed view is looked up through getViewFactory() only when the tap happens.
            getViewFactory().getFeedView().onOpenUser(position);
        });
        llRestaurant.setOnClickListener(v -> {
            getViewFactory().getFeedView().onOpenRestaurant(position);
        });
        flPhoto.setOnClickListener(v -> {
            getViewFactory().getFeedView().onOpenPhoto(position);
        });

        llPlayVideo.setOnClickListener(view -> {
            getViewFactory().getFeedView().onOpenPhotoVideo(position);
        });

        // For video posts the title opens the video, otherwise the photo, so tapping the title
        // does the same as tapping the media.
        if (!photo.isPhotoVideo()) {
            tvPhotoName.setOnClickListener(v -> {
                getViewFactory().getFeedView().onOpenPhoto(position);
            });
        } else {
            tvPhotoName.setOnClickListener(v -> {
                getViewFactory().getFeedView().onOpenPhotoVideo(position);
            });
        }

    }
}
