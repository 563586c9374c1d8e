package com.pellavio.ui.functions.photodetail.model;

import com.pellavio.base.listview.viewmodel.HeaderItemTextViewModel;

/**
 * The title over the other photos of the same place; its data is the place's name.
 */
public class OtherFotoTitleViewModel extends HeaderItemTextViewModel {

    @Override
    public String getTxtTitle() {
        Object data = getData();
        return data != null ? data.toString() : super.getTxtTitle();
    }
}
