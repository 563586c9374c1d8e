/*
 * Wraps one picked Image as a list row of view type UPLOAD_TYPE, which the upload presenter's span
 * lookup uses to give it the default column span.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;

public class UploadImageViewModel extends BaseRvViewModel<Image> {

    public UploadImageViewModel(Image image) {
        setData(image);
        setViewType(DNRvViewHolderType.UPLOAD_TYPE);
    }
}
