/*
 * Binds one collection to a grid cell: a cover image with a background color, the collection name
 * and a pluralised place count.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.browser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.CollectionInfo;
import com.pellavio.deliverynow.common.utils.HexColorValidator;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.utils.NumberParseUtils;

public class ListCollectionItemViewHolder extends BaseRvViewHolder<CollectionItemModel, BaseViewListener, ListCollectionItemViewFactory> {

    private ImageViewTrapezoid imgDescription;
    private TextView tvCollectionName, txtTotalPlaceCount;

    public ListCollectionItemViewHolder(ViewGroup parentView, @LayoutRes int layoutResId, ListCollectionItemViewFactory holderFactory) {
        super(parentView, layoutResId, holderFactory);
    }

    @Override
    protected void initView() {
        imgDescription = (ImageViewTrapezoid) itemView.findViewById(R.id.imgDescription);
        tvCollectionName = (TextView) itemView.findViewById(R.id.tvCollectionName);
        txtTotalPlaceCount = (TextView) itemView.findViewById(R.id.txt_total_place_count);
    }

    @Override
    protected void renderData(@NonNull CollectionItemModel itemModel, int position) {
        CollectionInfo item = itemModel.getData();
        int mDefaultBackgroundColor;

        // A null photo clears the image view, so a recycled holder does not keep showing the
        // previous collection's picture.
        if(item.getPhoto() != null) {
            Photo photo = item.getPhoto();
            // fully transparent white
            mDefaultBackgroundColor = 0x00FFFFFF;

            // The photo's bgcolor replaces the transparent default only when it is non-empty and
            // passes HexColorValidator, so an invalid string never reaches Color.parseColor.
            if(!TextUtils.isEmpty(photo.getBgcolor())) {
                HexColorValidator validator = new HexColorValidator();
                if (validator.validate(photo.getBgcolor())) {
                    mDefaultBackgroundColor = Color.parseColor(photo.getBgcolor());
                }
            }
            // The chosen color goes to the loader as a ColorDrawable, together with the photo and
            // getWidthItem() for sizing.
            ImageLoader.getInstance().load(imgDescription.getContext(), imgDescription, new ColorDrawable(mDefaultBackgroundColor), photo, getWidthItem());
        } else {
            imgDescription.setImageDrawable(null);
        }
        tvCollectionName.setText(item.getName());

        // The counter string is parsed to an int that both selects the plural form and fills in
        // the number, so a counter of 1 and one of 12 can read differently.
        int totalPlace = NumberParseUtils.newInstance().parseInt(item.getItemCounter());
        String locationSting = getContext().getResources()
                .getQuantityString(R.plurals.dn_text_location, totalPlace, totalPlace);

        txtTotalPlaceCount.setText(locationSting);
    }
}
