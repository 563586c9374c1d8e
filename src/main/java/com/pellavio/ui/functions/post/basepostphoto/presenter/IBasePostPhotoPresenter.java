package com.pellavio.ui.functions.post.basepostphoto.presenter;

/**
 * The presenter of a post screen with photos; it lets go of its screen when that is destroyed.
 */
public interface IBasePostPhotoPresenter {

    void onDestroy();
}
