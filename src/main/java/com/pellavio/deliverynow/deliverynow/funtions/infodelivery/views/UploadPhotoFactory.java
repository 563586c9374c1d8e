/*
 * Builds the view holders for the upload-photo list. Each new UploadPhotoHolder gets the
 * dn_item_upload_image layout and the listener given at construction, so every tile reports
 * delete, retry and image taps to that one listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.views;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.ItemUploadImageListener;

public class UploadPhotoFactory extends BaseRvViewHolderFactory {

    /**
     * This listener is shared by every holder the factory creates. It may be null, and the holder
     * checks for that before each call.
     */
    private ItemUploadImageListener itemUploadImageListener;

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new UploadPhotoHolder(parent, R.layout.dn_item_upload_image, itemUploadImageListener);
    }

    public UploadPhotoFactory(FragmentActivity activity, ItemUploadImageListener itemUploadImageListener) {
        super(activity);
        this.itemUploadImageListener = itemUploadImageListener;
    }
}
