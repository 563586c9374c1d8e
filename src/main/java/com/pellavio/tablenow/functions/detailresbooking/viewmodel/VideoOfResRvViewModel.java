/*
 * Wraps one common Video model as a list row of type VIDEO_RES, the same type value that
 * VideoRvViewModel reports for VideoOfRes data.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Video;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class VideoOfResRvViewModel extends BaseRvViewModel<Video> {

    public VideoOfResRvViewModel(Video data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.VIDEO_RES;
    }
}
