/*
 * Binds one collection card: a trapezoid image, the collection name and a pluralised count of
 * places. initView looks the child views up once and fixes the card width. renderData then fills
 * them in for each item, and clears the image so a recycled holder shows no stale picture.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.collectionbox;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.collection.browser.CollectionItemModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;

public class HomeCollectionBoxItemViewHolder extends BaseRvViewHolder<CollectionItemModel, BaseViewListener, HomeCollectionBoxItemViewFactory> {

    private AppCompatImageViewTrapezoid imgRes;
    private TextView resName;
    private TextView txtPlace;
    private LinearLayout llPlace;

    public HomeCollectionBoxItemViewHolder(ViewGroup parentView, @LayoutRes int resId, HomeCollectionBoxItemViewFactory homeCollectionBoxItemViewFactory) {
        super(parentView, resId, homeCollectionBoxItemViewFactory);
    }

    @Override
    protected void initView() {
        imgRes = (AppCompatImageViewTrapezoid) findViewById(R.id.imgRes);
        llPlace=(LinearLayout)findViewById(R.id.llPlace);
        txtPlace=(TextView)findViewById(R.id.txtPlace);
        resName = (TextView) findViewById(R.id.resName);
        // Integer division gives three eighths of the screen. On a 1080 px screen that is 540 -
        // 135 = 405 px. It is written straight into the existing layout params, so it overrides
        // the width from the XML.
        int minItemWidth = FUtils.getScreenWidth() / 2 - FUtils.getScreenWidth() / 8;
        itemView.getLayoutParams().width = minItemWidth;
    }

    @Override
    protected void renderData(@NonNull CollectionItemModel item, int position) {
        CollectionInfo collectionInfo = item.getData();

        // With no photo the image is cleared, so a recycled holder does not keep the image of the
        // previous item it showed.
        if (collectionInfo.getPhoto() != null) {
            Photo photo = collectionInfo.getPhoto();
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, photo, getWidthItem());
        } else {
            imgRes.setImageDrawable(null);
        }
        resName.setText(collectionInfo.getName());
        // The counter arrives as a string and is parsed to an int. That number is passed twice:
        // once to pick the plural form and once as the format argument, so a counter of "5"
        // selects the plural entry and shows 5 in it.
        int number = NumberParseUtils.newInstance().parseInt(collectionInfo.getItemCounter());
        txtPlace.setText( getContext().getResources().getQuantityString(R.plurals.dn_text_location, number,number));
    }
}
