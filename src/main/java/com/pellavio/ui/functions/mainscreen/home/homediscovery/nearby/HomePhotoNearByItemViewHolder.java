/*
 * Binds one photo card of the nearby photo list. initView finds the views and fixes the card
 * width, and renderData loads the image with an optional background colour, sets the caption,
 * restaurant name and address and play icon, and wires the taps. Restaurant text taps open the
 * restaurant microsite; taps on the image, play icon and caption open the photo detail screen.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.nearby;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItemViewModel;
import com.pellavio.ui.functions.photodetail.PhotoSlideDetailActivity;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;

public class HomePhotoNearByItemViewHolder extends
        BaseRvViewHolder<PhotoFeedItemViewModel, BaseViewListener, HomeNearByItemViewFactory> {

    private AppCompatImageViewTrapezoid imgPhoto;
    private ImageViewTrapezoid icPlayVideo;
    private AppCompatTextView tvPhotoName;
    private TextView resName, resAddress;

    private Mobile3GView m3GView;

    public HomePhotoNearByItemViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeNearByItemViewFactory viewFactory) {
        super(parentView, resId, viewFactory);
    }

    protected void initView() {
        imgPhoto = (AppCompatImageViewTrapezoid) findViewById(R.id.imgPhoto);
        icPlayVideo = (ImageViewTrapezoid) findViewById(com.pellavio.login.R.id.ic_play_video);
        tvPhotoName = (AppCompatTextView) findViewById(R.id.tvPhotoName);
        resName = (TextView) findViewById(R.id.resName);
        resAddress = (TextView) findViewById(R.id.resAddress);
        // The width is half the screen minus an eighth, using integer division; on a 1080 px
        // screen that gives 540 - 135 = 405 px. The fixed width lets several cards show side by
        // side in the horizontal list.
        int minItemWidth = FUtils.getScreenWidth() / 2 - FUtils.getScreenWidth() / 8;
        itemView.getLayoutParams().width = minItemWidth;

        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    protected void renderData(@NonNull PhotoFeedItemViewModel item, int pos) {
        // An item without data leaves every view exactly as the previous bind set it.
        if (item.getData() != null) {
            final PhotoFeedItem photoFeedItem = item.getData();

            // fully transparent white
            int backgroundColor = 0x00FFFFFF;
            if (!TextUtils.isEmpty(photoFeedItem.getBgcolor())&& new HexColorValidator().validate(photoFeedItem.getBgcolor())) {
                backgroundColor = Color.parseColor(photoFeedItem.getBgcolor());
            }

            // The URL is picked for this card's width, and the 3G view is given the same image
            // view and URL as the loader.
            String urlForSize = photoFeedItem.getBestResourceURLForSize(getWidthItem());
            m3GView.setTargetAndUrl(imgPhoto, urlForSize);
            // The background colour is passed to the loader as a ColorDrawable.
            ImageLoader.getInstance().loadUrlWithOptions(imgPhoto.getContext()
                    , imgPhoto
                    , urlForSize
                    , 0, null, new ColorDrawable(backgroundColor), null);
            // An empty caption hides the caption view, and a non-empty one sets it visible again,
            // because the holder is reused.
            if (TextUtils.isEmpty(photoFeedItem.getPostTitle())) {
                tvPhotoName.setVisibility(View.GONE);
            } else {
                tvPhotoName.setText(photoFeedItem.getPostTitle());
                tvPhotoName.setVisibility(View.VISIBLE);
            }

            // Without a restaurant, the name and address are cleared so this recycled holder does
            // not show the text of the item it showed before.
            if (photoFeedItem.getRestaurant() != null) {
                resName.setText(photoFeedItem.getRestaurant().getName());
                resAddress.setText(photoFeedItem.getRestaurant().getAddress());
            } else {
                resName.setText("");
                resAddress.setText("");
            }

            // The play icon shows only for video items, and it is hidden again when the holder is
            // reused for a still photo.
            icPlayVideo.setVisibility(photoFeedItem.isPhotoVideo() ? View.VISIBLE : View.GONE);

            // The restaurant is read when the tap happens, so a photo without one ignores taps on
            // the name and address.
            View.OnClickListener onClickRes = v -> {
                Restaurant res = photoFeedItem.getRestaurant();
                if (res != null) {
                    FoodyAction.openMicrosite(res.getId(), getActivity());
                }

            };
            resName.setOnClickListener(onClickRes);
            resAddress.setOnClickListener(onClickRes);

            // Both the image and the play icon open the photo detail screen for this item.
            imgPhoto.setOnClickListener(view -> {
                PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem);
            });
            icPlayVideo.setOnClickListener(view -> {
                PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem);
            });

            // The caption opens the same photo detail screen whether the item is a video or a
            // still photo.
            if (!photoFeedItem.isPhotoVideo()) {
                tvPhotoName.setOnClickListener(view -> {
                    PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem);
                });
            } else {
                tvPhotoName.setOnClickListener(view -> {
                    PhotoSlideDetailActivity.openPhoto(getActivity(), photoFeedItem);
                });
            }
        }
    }
}
