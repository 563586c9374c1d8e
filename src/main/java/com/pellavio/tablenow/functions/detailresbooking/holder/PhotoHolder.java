/*
 * Binds one gallery photo cell. It sizes the image from the screen width, loads a URL chosen for a
 * quarter of that width, and overlays a "+ N" count when photos remain unshown. The data is a
 * PhoToOfRes holding the photo and the count of hidden photos; a null model or null data leaves
 * the cell as it was.
 */
package com.pellavio.tablenow.functions.detailresbooking.holder;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.tablenow.R;
import com.pellavio.tablenow.functions.detailresbooking.viewmodel.PhotoRvViewModel;
import com.pellavio.tablenow.models.PhoToOfRes;
import com.pellavio.tablenow.utils.TNUtilFunctions;
import com.pellavio.tablenow.utils.UIUtil;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.ImageLoader;

public class PhotoHolder extends BaseRvViewHolder<PhotoRvViewModel, BaseViewListener, MicrositeHolderFactory> {


    private RoundedImageView imgGalleryPhoto;
    private int numCountPhotoNotShow;
    private TextView moreOverlay;

    public PhotoHolder(ViewGroup parentView, @LayoutRes int resId, MicrositeHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        imgGalleryPhoto = (RoundedImageView) findViewById(R.id.iv_gallery_photo);
        moreOverlay = (TextView) findViewById(R.id.iv_more_overlay);
    }

    @Override
    protected void renderData(@NonNull PhotoRvViewModel photoRvViewModel, int position) {
        if (photoRvViewModel == null || photoRvViewModel.getData() == null) {
            return;
        }
        PhoToOfRes phoToOfRes = photoRvViewModel.getData();
        // A positive count shows the overlay, with the number shortened by convertThousandToK;
        // zero or a negative count hides it, which matters when the holder is reused.
        numCountPhotoNotShow = phoToOfRes.numCountNotShow;
        if (numCountPhotoNotShow > 0) {
            moreOverlay.setVisibility(View.VISIBLE);
            moreOverlay.setText("+ " + UIUtil.convertThousandToK(numCountPhotoNotShow));
        } else {
            moreOverlay.setVisibility(View.GONE);
        }

        Photo photo = phoToOfRes.photo;

        // Width -1 is MATCH_PARENT. Height is a third of the screen width minus 6dp, so a 1080px
        // screen at 3x density gives 360 - 18 = 342 pixels.
        imgGalleryPhoto.setLayoutParams(new FrameLayout.LayoutParams(-1, - TNUtilFunctions.convertDipToPixels(getContext(), 6) +DeviceUtils.getInstance().getScreenSize().screenWidth /3));

        // The URL is picked for a quarter of the screen width, which is 270 pixels on a 1080px
        // screen.
        String url = photo.getBestResourceURLForSize(DeviceUtils.getInstance().getScreenSize().screenWidth / 4);
        // A gray color resource is passed to the loader alongside the URL.
        ImageLoader.getInstance().load(imgGalleryPhoto.getContext() ,imgGalleryPhoto, R.color.gray_dddddd,url);

    }
}
