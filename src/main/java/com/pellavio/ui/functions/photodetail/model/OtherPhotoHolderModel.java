package com.pellavio.ui.functions.photodetail.model;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Photo;

/**
 * One of the other photos of the same place, shown under a photo's detail.
 */
public class OtherPhotoHolderModel extends BaseRvViewModel<Photo> {

    public OtherPhotoHolderModel() {
        // The other-photo row type of the photo detail factory and its span lookup.
        setViewType(1006);
    }
}
