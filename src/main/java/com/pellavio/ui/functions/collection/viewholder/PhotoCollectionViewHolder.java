/*
 * Binds a photo collection into a square card with a cover image, its background colour, the name,
 * and a line with the photo and save counts and the creator's name. The cover comes from the
 * collection's own photo when present, otherwise from the first entry of its photo list. The
 * chosen URL is also handed to the Mobile3GView together with the image view.
 */
package com.pellavio.ui.functions.collection.viewholder;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.PhotoCollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.viewfactory.PhotoCollectionViewHolderFactory;
import com.pellavio.utils.UIUtil;

public class PhotoCollectionViewHolder extends BaseRvViewHolder<PhotoCollectionItem, BaseViewListener
        , PhotoCollectionViewHolderFactory> {
    public View pMainItem;
    public ImageViewTrapezoid pImg;
    public TextView pCollectionName;
    public TextView pBy;
    public TextView pTotalResSavedView;
    private Mobile3GView m3GView;

    public PhotoCollectionViewHolder(ViewGroup parentView, @LayoutRes int layoutId) {
        super(parentView, layoutId);
    }

    public PhotoCollectionViewHolder(ViewGroup parentView, @LayoutRes int layoutId, PhotoCollectionViewHolderFactory viewFactory) {
        super(parentView, layoutId, viewFactory);
    }


    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.mainItem);
        pImg = (ImageViewTrapezoid) findViewById(R.id.imgDescription);
        pCollectionName = (TextView) findViewById(R.id.tvCollectionName);
        pTotalResSavedView = (TextView) findViewById(R.id.txt_total_res_saved_view_count);
        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
        pBy = (TextView) findViewById(R.id.txt_by);
        pBy.setVisibility(View.GONE);

        pImg.setTypeSquare();
    }

    @Override
    protected void renderData(PhotoCollectionItem data, int position) {

        String urlImage = null;

        // getBestResourceURLForSize receives getWidthItem(), so the chosen URL depends on the
        // item's width.
        if (data.getPhoto() != null) {
            urlImage = data.getPhoto().getBestResourceURLForSize(getWidthItem());
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and
            // this bind has no catch, so getBgcolor must return a valid colour string.
            pImg.setBackgroundColor(Color.parseColor(data.getPhoto().getBgcolor()));
            ImageLoader.getInstance().load(pImg.getContext(), pImg, urlImage);
        } else if (data.getPhotoList() != null && data.getPhotoList().size() > 0) {
            urlImage = data.getPhotoList().get(0).getBestResourceURLForSize(getWidthItem());
            pImg.setBackgroundColor(Color.parseColor(data.getPhotoList().get(0).getBgcolor()));
            ImageLoader.getInstance().load(pImg.getContext(), pImg, urlImage);
        }

        // This call is made even when no photo was found, in which case it receives a null URL.
        m3GView.setTargetAndUrl(pImg, urlImage);
        pCollectionName.setText(data.getName());
        // getUser() is dereferenced without a null check, so every item bound here needs a user.
        // The save count is subscribeCount unless that is zero, then userSaved. The final argument
        // is true here but false in the added-places holder.
        UIUtil.showTotalResSavedCreatorOfCollection(getViewFactory().getActivity(), pTotalResSavedView, data.getTotalPhotoCount()
                , data.getSubscribeCount() == 0 ? data.getUserSaved() : data.getSubscribeCount(), data.getUser().getDisplayName(), true);
    }
}
