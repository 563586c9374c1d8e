/*
 * Binds one photo-collection row: the cover image, the collection name, a photo-count subtitle, a
 * private marker, and a tap that opens the collection's photo detail screen. All binding happens
 * in renderData on each bind, so every field is refreshed from the current item.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved.collection;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoCollectionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.login.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

public class MyPhotoCollectionViewHolder extends BaseRvViewHolder<MyPhotoCollectionViewModel, IMyPhotoCollectionListener, MyPhotoCollectionViewHolderFactory> {
    private ImageView imgAvatar, vPrivate;
    private TextView txtTitle, txtSubTitle, txtSavedToCollection;
    private boolean isMeType = true;

    public MyPhotoCollectionViewHolder(ViewGroup parentView, @LayoutRes int layoutId, MyPhotoCollectionViewHolderFactory factory) {
        super(parentView, layoutId, factory);
    }

    public void setMeType(boolean isMeType) {
        this.isMeType = isMeType;
    }

    @Override
    protected void initView() {
        imgAvatar = findViewById(R.id.imgAvatar);
        txtTitle = findViewById(com.pellavio.payment.R.id.txtTitle);
        vPrivate = findViewById(com.pellavio.id.activity.R.id.vPrivate);
        txtSubTitle = findViewById(R.id.txtSubTitle);
        txtSavedToCollection = findViewById(com.pellavio.id.activity.R.id.txtSavedToCollection);
    }

    @Override
    protected void renderData(@NonNull MyPhotoCollectionViewModel data, int position) {
        PhotoCollectionItem collectionItem = data.getData();
        // A null item leaves all views and the click listener exactly as they were last bound.
        if (collectionItem != null) {
            Photo photo = collectionItem.getPhoto();
            // The cover is the item's own photo, or else the first photo in its list. If both are
            // missing, null is passed on to the image loader.
            if (photo == null) {
                if (!ValidUtil.isListEmpty(collectionItem.getPhotoList())) {
                    photo = collectionItem.getPhotoList().get(0);
                }
            }
            ImageLoader.getInstance().load(imgAvatar.getContext(), imgAvatar, photo, 200);
            int count = collectionItem.getTotalPhotoCount();
            // The plural wording follows the count, and the subtitle is the number, a space, then
            // that word, such as "3 " followed by the plural form for 3.
            String countString = FUtils.getQuantityString(com.pellavio.id.activity.R.plurals.TEXT_PHOTO, count);
            txtTitle.setText(collectionItem.getName());
            txtSubTitle.setText(count + " " + countString);
            // The private marker is hidden only for type "public", ignoring case. Any other type,
            // including null, shows it.
            vPrivate.setVisibility("public".equalsIgnoreCase(collectionItem.getType()) ? View.GONE : View.VISIBLE);
            // The listener is set again on each bind, so a recycled row opens the id of the item
            // it shows now.
            itemView.setOnClickListener(v -> FoodyAction.openPhotoCollectionDetail(getViewFactory().getActivity(), collectionItem.getId()));
        }
    }
}
