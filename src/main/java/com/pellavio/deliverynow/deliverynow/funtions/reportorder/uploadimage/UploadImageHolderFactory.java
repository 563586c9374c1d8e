/*
 * Builds holders for the upload-image list. For the upload view type, it creates an
 * ItemUploadImageHolder from the upload item layout and wires in this factory and the listener
 * given at construction.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;

public class UploadImageHolderFactory extends BaseRvViewHolderFactory {
    private ItemUploadImageListener2 itemUploadImageListener;
    public UploadImageHolderFactory(FragmentActivity activity,ItemUploadImageListener2 listener) {
        super(activity);
        this.itemUploadImageListener = listener;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Any other view type returns null, so this factory supports only UPLOAD_TYPE rows.
        BaseRvViewHolder viewHolder = null;
        if (viewType == DNRvViewHolderType.UPLOAD_TYPE) {
            viewHolder = new ItemUploadImageHolder(viewGroup, R.layout.dn_item_upload_image_2);
            viewHolder.setHolderFactory(this);
            viewHolder.setEvent(itemUploadImageListener);
        }
        return  viewHolder;
    }
}
