package com.pellavio.ui.functions.video;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Video;

/**
 * A video row of the video lists (view type 1).
 */
public class VideoModel extends BaseRvViewModel<Video> {
    public VideoModel() {
        setViewType(1);
    }
}
