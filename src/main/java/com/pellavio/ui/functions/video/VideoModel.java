package com.pellavio.ui.functions.video;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.Video;

/**
 * List model for one video; view type 1, the video row of VideoViewHolderFactory.
 */
public class VideoModel extends BaseRvViewModel<Video> {

    public VideoModel() {
        setViewType(1);
    }
}
