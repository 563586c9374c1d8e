package com.pellavio.ui.functions.photodetail.event;

import android.app.Activity;

import com.pellavio.base.BaseViewListener;
import com.pellavio.listeners.IPauseVideo;

/**
 * A photo or video detail as its rows see it: the actions on the photo, its cover and video, the
 * other photos of the album and the loading of its comments.
 */
public interface PhotoDetailEvent extends BaseViewListener {

    Activity getActivity();

    void onActionPhotoSave(int position);

    void onActionPhotoLike(int position);

    void onActionPhotoShare(int position);

    void onOtherPhotoClick(int position);

    void onCoverClick();

    void onIconPlayClick();

    void setPauseVideo(IPauseVideo pause);

    void onLoadMoreComment();

    boolean canLoadMoreComment();

    boolean isLoadingComment();
}
