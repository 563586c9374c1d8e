package com.pellavio.ui.functions.post.actionbar.upload;

import com.pellavio.ui.functions.post.actionbar.PostActionPresenter;

/**
 * The action bar of the photo upload screen; it has the media actions only.
 */
public interface PostUploadActionPresenter extends PostActionPresenter {
}
