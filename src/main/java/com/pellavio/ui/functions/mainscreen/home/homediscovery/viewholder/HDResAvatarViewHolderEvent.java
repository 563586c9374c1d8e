package com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder;

import com.pellavio.base.BaseViewListener;
import com.pellavio.listeners.IPauseVideo;

/**
 * Told about the inline videos of place rows, so that at most one keeps playing.
 */
public interface HDResAvatarViewHolderEvent extends BaseViewListener {

    void addPauseVideo(IPauseVideo iPauseVideo, int position);

    void onVideoPlayStateChanged(boolean isPlay, IPauseVideo video);
}
