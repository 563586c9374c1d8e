package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.views;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;

/**
 * Row of a picked photo being uploaded.
 */
public class UploadPhotoViewModel extends BaseRvViewModel<UploadImage> {
}
