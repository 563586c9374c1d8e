/*
 * Binds one photo-feed post into a recycled row: a placeholder colour, the photo chosen for the
 * item width, the title, restaurant, author avatar and name, the post time and a video marker.
 * Restaurant and author fields are cleared when absent, so a reused row does not keep the previous
 * post's values. Click listeners are set again on each bind and capture the current post. The
 * avatar opens the user, the restaurant opens its microsite, and the photo, play button and title
 * open the photo slide detail.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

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
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.HomeDiscoveryViewHolderFactory;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.UtilFuntions;
import com.makeramen.roundedimageview.RoundedImageView;

public class PhotoFeedItemViewHolder extends BaseRvViewHolder<PhotoFeedItemViewModel, BaseViewListener, HomeDiscoveryViewHolderFactory> {

    private LinearLayout                 llPhoto;
    private FrameLayout                  flPhoto;
    private RoundedImageView imgPhoto;
    private Mobile3GView                 m3GView;
    private LinearLayout                 llPlayVideo;
    private ImageViewTrapezoid           icPlayVideo;
    private AppCompatTextView            tvPhotoName;
    private TextView                     resName;
    private TextView                     resAddress;
    private LinearLayout                 llRestaurant;
    private LinearLayout                 llUserAvatar;
    private RoundedVerified avatarUser;
    private TextView                     tvUserName;
    private TextView                     time;

    public PhotoFeedItemViewHolder (ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public PhotoFeedItemViewHolder (ViewGroup parent, @LayoutRes int layoutId,
                                    HomeDiscoveryViewHolderFactory viewFactory ){
        super(parent ,layoutId, viewFactory);
    }


    @Override
    protected void initView() {
        llPhoto         = findViewById(R.id.llPhoto);
        flPhoto         = findViewById(R.id.flPhoto);
        imgPhoto        = findViewById(R.id.imgPhoto);
        llPlayVideo     = findViewById(R.id.llPlayVideo);
        // The play icon and time views use ids from other packages' R classes.
        icPlayVideo     = findViewById(com.pellavio.login.R.id.ic_play_video);
        tvPhotoName     = findViewById(R.id.tvPhotoName);
        resName         = findViewById(R.id.resName);
        llRestaurant    = findViewById(R.id.llRestaurant);
        resAddress      = findViewById(R.id.resAddress);
        llUserAvatar    = findViewById(R.id.llUserAvatar);
        avatarUser      = findViewById(R.id.avatarUser);
        tvUserName      = findViewById(R.id.tvUserName);
        time            = findViewById(com.facebook.R.id.time);
        m3GView         = findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(@NonNull PhotoFeedItemViewModel itemModel, int position) {
        final PhotoFeedItem photoFeedItem = itemModel.getData();
        // Default placeholder colour. It is replaced only when bgcolor is non-empty and passes
        // HexColorValidator, because Color.parseColor throws on a string it cannot parse.
        int colorInt = 16777215;
        if (!TextUtils.isEmpty(photoFeedItem.getBgcolor())
                && new HexColorValidator().validate(photoFeedItem.getBgcolor())) {
            colorInt = Color.parseColor(photoFeedItem.getBgcolor());
        }

        // Picks the resource URL that suits the row width.
        String urlPhoto = photoFeedItem.getBestResourceURLForSize(getWidthItem());

        // The photo loads with a ColorDrawable of the chosen colour as placeholder, and the same
        // view and URL go to the mobile-data view.
        ImageLoader.getInstance().loadUrlWithOptions(
                imgPhoto.getContext(), imgPhoto, urlPhoto, 0, null, new ColorDrawable(colorInt), null);
        m3GView.setTargetAndUrl(imgPhoto, urlPhoto);

        tvPhotoName.setText(photoFeedItem.getPostTitle());
        // Views are recycled, so a post without a restaurant clears the name and address bound
        // before.
        if (photoFeedItem.getRestaurant() != null) {
            resName.setText(photoFeedItem.getRestaurant().getName());
            resAddress.setText(photoFeedItem.getRestaurant().getAddress());
        } else {
            resName.setText("");
            resAddress.setText("");
        }

        final User user = photoFeedItem.getPostUser();
        if (user != null) {
            Photo photo = user.getPhoto();
            // Only the first avatar image is used. If there is none, the avatar is cleared, so a
            // recycled row does not keep the previous author's picture.
            if (photo != null && photo.size() > 0) {
                String urlImgUser = photo.get(0).getURL();
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(),
                        urlImgUser);
            } else {
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), "");
            }

            // Shown again on every bind with an author, because a post without an author sets it
            // INVISIBLE, which keeps its space in the layout.
            avatarUser.setVisibility(View.VISIBLE);
            tvUserName.setText(user.getDisplayName());
            // Applies the verified mark from the author's status.
            UtilFuntions.checkVerify(avatarUser, user.getStatus());

        } else {
            avatarUser.setVisibility(View.INVISIBLE);
            tvUserName.setText("");
        }

        // The time text is set only when a post date is present; convertDateNew turns that date
        // into the text shown.
        if (!TextUtils.isEmpty(photoFeedItem.getPostDate())) {
            String textTimeSpend = CalendarUtils.convertDateNew(photoFeedItem.getPostDate());
            time.setText(textTimeSpend);
        }

        // The play overlay shows only for video posts and is removed from layout otherwise.
        llPlayVideo.setVisibility(photoFeedItem.isPhotoVideo() ? View.VISIBLE : View.GONE);

        // The author is null-checked at click time, so a tap on a post without an author does
        // nothing.
        llUserAvatar.setOnClickListener(v -> {
            if (user != null) {
                FoodyAction.openUser(user.getId(),getActivity());
            }
        });

        llRestaurant.setOnClickListener(v -> {
            // The restaurant is read from the post when the click happens; without one the tap
            // does nothing.
            Restaurant res = photoFeedItem.getRestaurant();
            if (res != null) {
                FoodyAction.openMicrosite(res.getId(), getActivity());
            }
        });

        // Both the photo area and the play button open the slide detail for this post.
        flPhoto.setOnClickListener(v -> PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem));
        llPlayVideo.setOnClickListener(view -> PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem));
        // The title opens the photo detail too, for video and non-video posts alike.
        if(!photoFeedItem.isPhotoVideo()){
            tvPhotoName.setOnClickListener(v -> PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem));
        }else {
            tvPhotoName.setOnClickListener(v -> PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem));
        }
    }
}
