/*
 * Wraps one VideoOfRes as a list row model of type VIDEO_RES, the same type value
 * VideoOfResRvViewModel reports for its Video data.
 */
package com.pellavio.tablenow.functions.detailresbooking.viewmodel;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.tablenow.models.VideoOfRes;
import com.pellavio.tablenow.viewmodel.TNRvViewHolderType;

public class VideoRvViewModel extends BaseRvViewModel<VideoOfRes> {

    public VideoRvViewModel(VideoOfRes data) {
        super();
        this.data = data;
    }

    @Override
    public int getViewType() {
        return TNRvViewHolderType.VIDEO_RES;
    }
}
