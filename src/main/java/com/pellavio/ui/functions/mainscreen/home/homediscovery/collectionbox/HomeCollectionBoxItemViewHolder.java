/*
 * Binds one CollectionItem into a card of the horizontal collection list. initView runs once per
 * holder: it looks up the child views and fixes the card width from the screen width. renderData
 * runs for each bound item, reusing those views. It loads the cover photo over a background-color
 * placeholder and fills in the name, the place and save counts, and the creator line.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.collectionbox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.AppCompatImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.HexColorValidator;
import com.pellavio.utils.UIUtil;

public class HomeCollectionBoxItemViewHolder extends BaseRvViewHolder<CollectionItem, BaseViewListener, HomeCollectionBoxItemViewFactory> {

    private AppCompatImageViewTrapezoid imgRes;
    private TextView txtPlace;
    private TextView txtSave;
    private TextView tvName;
    private TextView tvCreatedBy;

    public HomeCollectionBoxItemViewHolder(ViewGroup parentView, @LayoutRes int layoutRes, HomeCollectionBoxItemViewFactory holderFactory) {
        super(parentView, layoutRes, holderFactory);
    }

    @Override
    protected void initView() {
        imgRes = (AppCompatImageViewTrapezoid) findViewById(R.id.imgRes);
        txtPlace = (TextView) findViewById(R.id.txtPlace);
        txtSave = (TextView) findViewById(R.id.txtSave);
        tvName = (TextView) findViewById(R.id.tvName);
        tvCreatedBy = (TextView) findViewById(R.id.tvCreatedBy);

        // Both halves use integer division: on a 1080 px screen it is 540 - 135 = 405 px, about
        // three eighths of the width.
        int itemImageViewW = ((FUtils.getScreenWidth() / 2) - ((FUtils.getScreenWidth() / 8)));

        // update width item
        itemView.getLayoutParams().width = itemImageViewW;
    }

    @Override
    protected void renderData(@NonNull CollectionItem data, int position) {
        // load banner
        if (data.getPhoto() != null) {
            Photo photo = data.getPhoto();
            // This int has a zero alpha byte, so unless a valid photo color replaces it, the
            // ColorDrawable placeholder is fully transparent.
            int bgcolor = 0xFFFFFF;
            // Color.parseColor throws on strings it cannot read, so it is reached only for a
            // non-empty value that HexColorValidator accepts.
            if (!TextUtils.isEmpty(photo.getBgcolor()) && new HexColorValidator().validate(photo.getBgcolor()))
                bgcolor = Color.parseColor(photo.getBgcolor());
            ImageLoader.getInstance().load(imgRes.getContext(), imgRes, new ColorDrawable(bgcolor), photo, getWidthItem());
        } else {
            // Holders are recycled, so the image is cleared here or the previous item's photo
            // would stay on a card that has none.
            imgRes.setImageDrawable(null);
        }
        tvName.setText(data.getName());
        txtPlace.setText(UIUtil.countWithWord(itemView.getContext(), data.getTotalChildItem(), R.plurals.TEXT_PLACE));
        txtSave.setText(UIUtil.countWithWord(itemView.getContext(), data.getSubscribeCount(), R.plurals.TEXT_SAVE));
        // data.getUser() must be non-null; the creator label and the display name are joined with
        // a single space.
        tvCreatedBy.setText(itemView.getResources().getString(R.string.text_collection_create_by) + " " + data.getUser().getDisplayName());
    }

    public interface DynamicHeight {

        void heightChange(int width, int height);
    }


}
